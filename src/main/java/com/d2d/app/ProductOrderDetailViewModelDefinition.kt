/*
 * Koin definition for ProductOrderDetailViewModel that fills its two constructor arguments from
 * the scope by type, ignoring any definition parameters passed in.
 */
package com.d2d.app

import com.d2d.app.ui.orderdetail.product.ProductOrderDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductOrderDetailViewModelDefinition : Function2<Scope, DefinitionParameters, ProductOrderDetailViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ProductOrderDetailViewModel =
            ProductOrderDetailViewModel(scope.get(), scope.get())
}
