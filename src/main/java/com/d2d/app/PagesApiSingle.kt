/*
 * Koin definition that resolves a Retrofit from the scope and has it create a PagesApi
 * implementation from the interface's annotations; params go unused.
 */
package com.d2d.app

import com.d2d.app.swagger.apis.PagesApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object PagesApiSingle : Function2<Scope, DefinitionParameters, PagesApi> {
    override fun invoke(scope: Scope, params: DefinitionParameters): PagesApi =
        scope.get<Retrofit>().create(PagesApi::class.java)
}
