/*
 * OkHttp interceptor that stamps every request with a JSON content type plus the installation id
 * and session token stored in shared preferences, then forgets the stored session token when the
 * server answers with either of two custom status codes. Its dependencies are resolved lazily from
 * Koin. A private routine can re-register the push token for the device, blocking until the call
 * finishes.
 */
package com.d2d.app.swagger

import android.util.Log
import com.d2d.app.AppSharedPrefs
import com.d2d.app.MainApp
import com.d2d.app.R
import com.d2d.app.ext.onResponse
import com.d2d.app.swagger.apis.PromoApi
import com.d2d.app.swagger.models.InstallationDto
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Добавляем в каждый запрос заголовки "X-Installation-Id" и "X-Session-Token",
 * если они найдены в хранилище.
 */
class AuthInterceptor : Interceptor, KoinComponent {
    /**
     * Koin's inject() is lazy, so each dependency is looked up on first access, which must happen
     * after Koin is started.
     */
    private val app: MainApp by inject()
    private val prefs: AppSharedPrefs by inject()
    private val api: PromoApi by inject()
    private val moshi: Moshi by inject()

    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url.toString()
        // Stripping both headers first means a caller-supplied value never survives; if the stored
        // value is null, the request goes out without that header.
        val builder = chain.request().newBuilder()
            .header("Content-Type", "application/json")
            .removeHeader("X-Installation-Id")
            .removeHeader("X-Session-Token")

        prefs.installationId?.let { builder.header("X-Installation-Id", it) }
        prefs.sessionToken?.let { builder.header("X-Session-Token", it) }

        // The reset below only affects later requests; this response is returned unchanged.
        val response = chain.proceed(builder.build())

        when (response.code) {
            // эти коды сбрасывают токен сессии
            900,
            650 -> {
                prefs.sessionToken = null
            }
        }
        return response
    }

    private fun reinitializeInstallation() {
        try {
            // Any missing value quietly skips re-registration; the !! below rely on these checks.
            if (prefs.firebaseInstanceId == null) return
            if (prefs.appPackageName == null) return
            if (prefs.appVersionName == null) return

            // runBlocking holds the calling thread until the request and its logging finish; any
            // exception is only printed.
            runBlocking {
                val response = api.sendFirebaseToken(
                    prefs.getOrCreateDeviceUUID(),
                    InstallationDto(
                        registrationToken = prefs.firebaseInstanceId!!,
                        appIdentifier = prefs.appPackageName!!,
                        appName = app.getString(R.string.app_name),
                        appVersion = prefs.appVersionName!!
                    )
                )
                onResponse<InstallationDto>(response, moshi) { success, body, error ->
                    Log.d(">>>", ">>> [AuthInterceptor] re-register push token: success? $success, error:$error, body: $body")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
