/*
 * Koin definition that resolves a Retrofit from the scope and has it create an OrdersApi
 * implementation from the interface's annotations; params go unused.
 */
package com.d2d.app

import com.d2d.app.swagger.apis.OrdersApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object OrdersApiSingle : Function2<Scope, DefinitionParameters, OrdersApi> {
    override fun invoke(scope: Scope, params: DefinitionParameters): OrdersApi =
        scope.get<Retrofit>().create(OrdersApi::class.java)
}
