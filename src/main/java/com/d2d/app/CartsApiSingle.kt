/*
 * Koin definition that resolves a Retrofit from the scope and has it create a CartsApi
 * implementation from the interface's annotations; params go unused.
 */
package com.d2d.app

import com.d2d.app.swagger.apis.CartsApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object CartsApiSingle : Function2<Scope, DefinitionParameters, CartsApi> {
    override fun invoke(scope: Scope, params: DefinitionParameters): CartsApi =
        scope.get<Retrofit>().create(CartsApi::class.java)
}
