/*
 * Creates a ProductViewModel for Koin, resolving its three constructor arguments from the scope in
 * parameter order, each by the type that parameter declares.
 */
package com.d2d.app

import com.d2d.app.ui.product.ProductViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/* --------------
 * View Models
 * -------------- */

internal object ProductViewModelDefinition : Function2<Scope, DefinitionParameters, ProductViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ProductViewModel =
            ProductViewModel(scope.get(), scope.get(), scope.get())
}
