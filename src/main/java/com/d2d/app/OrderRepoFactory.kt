/*
 * Koin definition that builds an OrderRepo, resolving its single constructor argument from the
 * scope by type.
 */
package com.d2d.app

import com.d2d.app.repo.OrderRepo
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OrderRepoFactory : Function2<Scope, DefinitionParameters, OrderRepo> {
    override fun invoke(scope: Scope, params: DefinitionParameters): OrderRepo = OrderRepo(scope.get())
}
