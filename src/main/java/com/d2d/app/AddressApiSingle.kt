/*
 * Koin definition that asks the scope for a Retrofit and has it generate an AddressApi
 * implementation from the interface's annotations; params go unused.
 */
package com.d2d.app

import com.d2d.app.swagger.apis.AddressApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object AddressApiSingle : Function2<Scope, DefinitionParameters, AddressApi> {
    override fun invoke(scope: Scope, params: DefinitionParameters): AddressApi = scope.get<Retrofit>().create(AddressApi::class.java)
}
