/*
 * Koin definition that resolves a Retrofit from the scope and has it create a UsersApi
 * implementation from the interface's annotations; params go unused.
 */
package com.d2d.app

import com.d2d.app.swagger.apis.UsersApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object UsersApiSingle : Function2<Scope, DefinitionParameters, UsersApi> {
    override fun invoke(scope: Scope, params: DefinitionParameters): UsersApi =
        scope.get<Retrofit>().create(UsersApi::class.java)
}
