/*
 * Koin definition that resolves a Retrofit from the scope and has it create a ServicesApi
 * implementation from the interface's annotations; the definition parameters go unused.
 */
package com.d2d.app

import com.d2d.app.swagger.apis.ServicesApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object ServicesApiSingle : Function2<Scope, DefinitionParameters, ServicesApi> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ServicesApi =
        scope.get<Retrofit>().create(ServicesApi::class.java)
}
