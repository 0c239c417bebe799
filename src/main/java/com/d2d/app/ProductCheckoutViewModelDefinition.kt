/*
 * Koin definition that constructs a ProductCheckoutViewModel from four dependencies, each looked
 * up in the scope by the type of its constructor parameter, while the definition parameters go
 * unused.
 */
package com.d2d.app

import com.d2d.app.ui.checkout.product.ProductCheckoutViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/* ------------
 * Checkout
 * ----------*/

internal object ProductCheckoutViewModelDefinition : Function2<Scope, DefinitionParameters, ProductCheckoutViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ProductCheckoutViewModel =
            ProductCheckoutViewModel(scope.get(), scope.get(), scope.get(), scope.get())
}
