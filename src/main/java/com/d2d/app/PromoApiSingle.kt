/*
 * Koin definition that resolves a Retrofit from the scope and has it create a PromoApi
 * implementation from the interface's annotations; params go unused.
 */
package com.d2d.app

import com.d2d.app.swagger.apis.PromoApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object PromoApiSingle : Function2<Scope, DefinitionParameters, PromoApi> {
    override fun invoke(scope: Scope, params: DefinitionParameters): PromoApi = scope.get<Retrofit>().create(PromoApi::class.java)
}
