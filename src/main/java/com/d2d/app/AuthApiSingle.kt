/*
 * Koin definition that turns the Retrofit resolved from the scope into an AuthApi implementation
 * generated from the interface's annotations.
 */
package com.d2d.app

import com.d2d.app.swagger.apis.AuthApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object AuthApiSingle : Function2<Scope, DefinitionParameters, AuthApi> {
    override fun invoke(scope: Scope, params: DefinitionParameters): AuthApi = scope.get<Retrofit>().create(AuthApi::class.java)
}
