/*
 * Koin definition that creates a ServicesViewModel with two constructor arguments, each resolved
 * from the scope by its declared type, and definition parameters are ignored.
 */
package com.d2d.app

import com.d2d.app.ui.services.ServicesViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/* --------------
 * Services
 * -------------- */

internal object ServicesViewModelDefinition : Function2<Scope, DefinitionParameters, ServicesViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ServicesViewModel =
            ServicesViewModel(scope.get(), scope.get())
}
