/*
 * Koin definition that builds an OrderViewModel, resolving both constructor arguments from the
 * scope by the parameter types OrderViewModel declares.
 */
package com.d2d.app

import com.d2d.app.ui.order.OrderViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/* --------------
 * Product Order
 * -------------- */

internal object OrderViewModelDefinition : Function2<Scope, DefinitionParameters, OrderViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): OrderViewModel =
            OrderViewModel(scope.get(), scope.get())
}
