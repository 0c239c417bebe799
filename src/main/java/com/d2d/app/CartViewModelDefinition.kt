/*
 * Koin definition function that builds a CartViewModel, resolving its one constructor argument
 * from the scope by type and ignoring any definition parameters.
 */
package com.d2d.app

import com.d2d.app.ui.cart.CartViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CartViewModelDefinition : Function2<Scope, DefinitionParameters, CartViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): CartViewModel =
            CartViewModel(scope.get())
}
