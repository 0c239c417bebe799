/*
 * Builds the shared OkHttpClient with 60-second read and connect timeouts and three application
 * interceptors that run in the order added: AuthInterceptor, then a check that clears the stored
 * session token on response code 900, then HTTP logging. Because logging comes last, it sees the
 * request after AuthInterceptor has changed it. The dispatcher allows only one request in flight,
 * so asynchronous calls queue and run one by one.
 */
package com.d2d.app

import android.content.pm.ApplicationInfo
import com.d2d.app.swagger.AuthInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import android.util.Log
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/* --------------------------
 * OkHttp
 * -------------------------*/

internal object OkHttpClientDefinition : Function2<Scope, DefinitionParameters, OkHttpClient> {
    override fun invoke(scope: Scope, params: DefinitionParameters): OkHttpClient {
        // Resolved once when the client is built; the interceptor below captures this instance and
        // writes to it on every matching response.
        val prefs: AppSharedPrefs = scope.get()
        val debuggable = (scope.androidContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        return OkHttpClient
                .Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(AuthInterceptor()) // Authentication
                .addInterceptor(object : Interceptor {     // Reset auth token if invalid
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val request = chain.request()
                        val response = chain.proceed(request)
                        // A 900 code marks the session token as invalid; only the stored token is
                        // cleared, and the response is still returned unchanged, so the current
                        // caller sees the failure.
                        if (response.code == 900) {
                            prefs.sessionToken = null
                            Log.d(">>>", ">>> Invalid session token! Token cleared")
                        }
                        return response
                    }
                })
                .addInterceptor(HttpLoggingInterceptor().apply { level = if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE }) // Logging, in debug builds only
                .dispatcher(Dispatcher().apply { maxRequests = 1 })
                .build()
    }
}
