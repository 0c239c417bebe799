/*
 * Builds a ProductDetailViewModel for Koin, and both constructor arguments are resolved from the
 * scope by type, so each type must have a definition registered.
 */
package com.d2d.app

import com.d2d.app.ui.productdetail.ProductDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductDetailViewModelDefinition : Function2<Scope, DefinitionParameters, ProductDetailViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ProductDetailViewModel =
            ProductDetailViewModel(scope.get(), scope.get())
}
