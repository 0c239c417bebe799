/*
 * Koin definition that resolves a Retrofit from the scope and has it generate the D2dApi
 * implementation; definition parameters are ignored.
 */
package com.d2d.app

import com.d2d.app.swagger.apis.D2dApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object D2dApiSingle : Function2<Scope, DefinitionParameters, D2dApi> {
    override fun invoke(scope: Scope, params: DefinitionParameters): D2dApi = scope.get<Retrofit>().create(D2dApi::class.java)
}
