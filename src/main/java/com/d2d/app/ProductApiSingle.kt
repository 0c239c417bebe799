/*
 * Koin definition that resolves a Retrofit from the scope and has it create a ProductApi
 * implementation from the interface's annotations; params go unused.
 */
package com.d2d.app

import com.d2d.app.swagger.apis.ProductApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object ProductApiSingle : Function2<Scope, DefinitionParameters, ProductApi> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ProductApi =
        scope.get<Retrofit>().create(ProductApi::class.java)
}
