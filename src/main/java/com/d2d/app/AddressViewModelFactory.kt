/*
 * Koin definition that builds an AddressViewModel, resolving its one constructor argument from the
 * scope by type; the definition parameters are ignored.
 */
package com.d2d.app

import com.d2d.app.ui.address.AddressViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AddressViewModelFactory : Function2<Scope, DefinitionParameters, AddressViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): AddressViewModel = AddressViewModel(scope.get())
}
