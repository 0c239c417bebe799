/*
 * Starts process-wide services when the application is created and holds LiveData state shared
 * across screens. onCreate runs its steps in a fixed order: dependency injection comes first,
 * because saving the push installation later resolves the API client, JSON parser and preferences
 * from that container. Then come connectivity monitoring, Places, a SafetyNet attestation, App
 * Check and push registration. Push registration chains two asynchronous Firebase lookups, then
 * sends both results to the backend on the IO dispatcher and records the installation ID when the
 * call succeeds.
 */
package com.d2d.app

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import androidx.lifecycle.MutableLiveData
import com.d2d.app.swagger.apis.PromoApi
import com.d2d.app.swagger.models.DashboardBadgeDto
import com.d2d.app.swagger.models.InstallationDto
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.libraries.places.api.Places
import com.google.firebase.FirebaseOptions
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.dsl.module
import com.d2d.app.ext.onResponse
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlin.random.Random

/**
 * Delegating to MainScope() gives the app a main-dispatcher supervisor scope; nothing here cancels
 * it, so coroutines launched from it run for the life of the process.
 */
class MainApp : Application(), CoroutineScope by MainScope() {
    val backStackDestinationId = MutableLiveData<Int>()
    /**
     * Written only through postValue, so observers receive updates on the main thread even when
     * the connectivity callback fires on another thread.
     */
    var isConnected = MutableLiveData<Boolean>()
    var dashboardBadge = MutableLiveData<DashboardBadgeDto>()

    override fun onCreate() {
        super.onCreate()
        // Must run before anything calls get<...>(), since Koin throws if no container has been
        // started.
        koin()
        detectConnectivity()
        initPlacesAPI()
        sendSafetyNetRequest()
        initAppCheck()
        registerFirebasePushToken()
    }

    // --- DEPENDENCY INJECTION
    private fun koin() {
        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@MainApp)
            modules(module(moduleDeclaration = AppModuleConfig))
        }
    }

    // --- CONNECTIVITY
    private fun detectConnectivity() {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // An empty NetworkRequest matches any network, so every network coming up or going away
        // triggers a recheck.
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().build(),
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    // Rechecks the whole active network instead of trusting this event, so losing
                    // Wi‑Fi while mobile data is still active keeps the value true.
                    isConnected.postValue(isNetworkAvailable())
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    isConnected.postValue(isNetworkAvailable())
                }
            },
        )
        // Seeds the value immediately instead of waiting for the first callback.
        isConnected.postValue(isNetworkAvailable())
    }

    private fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // Counts a network that is still connecting as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
    }

    // --- PLACES API
    private fun initPlacesAPI() {
        Places.initialize(this, getString(R.string.google_maps_key))
    }

    // --- PUSH TOKEN
    private fun registerFirebasePushToken() {
        // The installation ID is fetched first and the push token only after it succeeds, so both
        // values are known together. If either task fails or returns null, nothing is sent and
        // nothing is retried.
        FirebaseInstallations.getInstance().id.addOnCompleteListener { installationTask ->
            if (installationTask.isSuccessful && installationTask.result != null) {
                FirebaseMessaging.getInstance().token.addOnCompleteListener { pushTask ->
                    if (pushTask.isSuccessful && pushTask.result != null) {
                        // The non-null assertions hold because the enclosing checks already
                        // rejected null results.
                        val firebaseInstallationId = installationTask.result!!
                        val firebasePushToken = pushTask.result!!
                        saveInstallation(firebaseInstallationId, firebasePushToken)
                    }
                }
            }
        }
    }

    private fun saveInstallation(
        firebaseInstallationId: String,
        firebasePushToken: String
    ) {
        // Resolved on the calling thread before launching, which relies on Koin having been
        // started in onCreate.
        val api = get<PromoApi>()
        val moshi = get<Moshi>()
        val appPrefs = get<AppSharedPrefs>()
        // Package info is read before the coroutine starts; versionName can be null and is passed
        // through as is.
        val info = packageManager.getPackageInfo(packageName, 0)
        val versionName = info.versionName
        launch(Dispatchers.IO) {
            try {
                val install = InstallationDto(
                    appName = getString(R.string.app_name),
                    appIdentifier = packageName,
                    registrationToken = firebasePushToken,
                    appVersion = versionName,
                )
                api.sendFirebaseToken(firebaseInstallationId, install).onResponse(moshi) { success, body, err ->
                    println(">>> [app] register push token: success? $success, error:${err}, body: $body")
                    // The installation ID is stored only after a successful response, so a failed
                    // send leaves any previously stored value unchanged.
                    if (success) appPrefs.installationId = firebaseInstallationId
                }
            } catch (e: Exception) {
                // Any exception, including one thrown while building the DTO, is printed and
                // otherwise ignored.
                e.printStackTrace()
            }
        }
    }

    // --- SafetyNet Attestation API
    private fun sendSafetyNetRequest() {
        // Returns silently when Firebase options cannot be read from resources.
        val apiKey = FirebaseOptions.fromResource(this)?.apiKey ?: return
        // the request nonce is 24 random bytes followed by the request timestamp (in milliseconds)
        val nonce = getRequestNonce(System.currentTimeMillis().toString()) ?: return
        // The attestation result is only logged and never checked or sent anywhere.
        SafetyNet.getClient(this)
            .attest(nonce, apiKey)
            .addOnSuccessListener { response ->
                println(">>> SafetyNet result ${response.jwsResult}")
            }
            .addOnFailureListener { e ->
                e.printStackTrace()
                println(">>> SafetyNet error ${e.message}")
            }
    }

    /**
     * Builds 24 random bytes followed by the bytes of the given string. With a 13-digit
     * millisecond timestamp the nonce is 24 + 13 = 37 bytes.
     */
    private fun getRequestNonce(data: String): ByteArray? {
        val byteStream = ByteArrayOutputStream()
        val bytes = ByteArray(24)
        Random.nextBytes(bytes)
        try {
            byteStream.write(bytes)
            byteStream.write(data.toByteArray())
        } catch (e: IOException) {
            return null
        }
        return byteStream.toByteArray()
    }

    // --- App Check
    private fun initAppCheck() {
        val envs = listOf("dev", "staging")
        val providerFactory =
            if (envs.contains("prod")) {
                PlayIntegrityAppCheckProviderFactory.getInstance()
            } else {
                PlayIntegrityAppCheckProviderFactory.getInstance()
            }
        // Installs the Play Integrity provider for all later App Check token requests.
        FirebaseAppCheck.getInstance().installAppCheckProviderFactory(providerFactory)
    }
}
