/*
 * Builds a ServiceOrderDetailViewModel for Koin from its single constructor dependency, which is
 * resolved from the scope by type, and the parameters are unused.
 */
package com.d2d.app

import com.d2d.app.ui.orderdetail.service.ServiceOrderDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ServiceOrderDetailViewModelDefinition : Function2<Scope, DefinitionParameters, ServiceOrderDetailViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ServiceOrderDetailViewModel =
            ServiceOrderDetailViewModel(scope.get())
}
