/*
 * Koin definition that builds its own Retrofit for the Google Maps host with Retrofit's default
 * HTTP client, rather than using the scope's Retrofit. It decodes JSON with a Moshi instance from
 * the scope, then creates GoogleMapApi.
 */
package com.d2d.app

import com.d2d.app.swagger.apis.GoogleMapApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

internal object GoogleMapApiSingle : Function2<Scope, DefinitionParameters, GoogleMapApi> {
    override fun invoke(scope: Scope, params: DefinitionParameters): GoogleMapApi =
        Retrofit.Builder()
            .baseUrl("https://maps.googleapis.com/")
            .addConverterFactory(MoshiConverterFactory.create(scope.get()))
            .build()
            .create(GoogleMapApi::class.java)
}
