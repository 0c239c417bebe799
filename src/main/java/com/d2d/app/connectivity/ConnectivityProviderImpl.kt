/*
 * Publishes whether the default network is available through LiveData, using a ConnectivityManager
 * callback that is registered at construction. onAvailable posts true and onLost posts false.
 * postValue is used because these callbacks arrive off the main thread.
 */
package com.d2d.app.connectivity

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.MutableLiveData

class ConnectivityProviderImpl(private val cm: ConnectivityManager) : ConnectivityProvider {
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            isConnected().postValue(true)
        }
        override fun onLost(network: Network) {
            isConnected().postValue(false)
        }
    }
    override fun subscribe() {}
    override fun unsubscribe() {}

    private val networkRequest = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        .build()
    /**
     * Holds no value until the first callback arrives.
     */
    private val isConnected = MutableLiveData<Boolean>()

    override fun isConnected() = isConnected

    init {
        // The init block runs after the property initializers above it, so networkCallback and
        // isConnected already exist before any callback can fire.
        cm.registerDefaultNetworkCallback(networkCallback)
    }
}
