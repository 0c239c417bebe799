/*
 * Builds the Retrofit instance over the OkHttpClient and Moshi taken from the scope. The scalars
 * converter is registered first, so String and primitive bodies are handled as plain text and
 * everything else goes through Moshi JSON.
 */
package com.d2d.app

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/* --------------------------
 * Retofit
 * -------------------------*/

internal object RetrofitDefinition : Function2<Scope, DefinitionParameters, Retrofit> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Retrofit {
        // A server URL saved in prefs takes precedence over the api_base_url resource, and it is
        // read only when this instance is built.
        val baseUrl = scope.get<AppSharedPrefs>().serverUrl ?: scope.androidContext().resources.getString(R.string.api_base_url)
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create(scope.get()))
                .client(scope.get())
                .build()
    }
}
