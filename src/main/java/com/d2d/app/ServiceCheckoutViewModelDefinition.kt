/*
 * Koin definition that builds a ServiceCheckoutViewModel, taking both of its constructor arguments
 * from the scope by type, while the definition parameters are not read.
 */
package com.d2d.app

import com.d2d.app.ui.checkout.service.ServiceCheckoutViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/* ------------
 * Checkout
 * ----------*/

internal object ServiceCheckoutViewModelDefinition : Function2<Scope, DefinitionParameters, ServiceCheckoutViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ServiceCheckoutViewModel =
            ServiceCheckoutViewModel(scope.get(), scope.get())
}
