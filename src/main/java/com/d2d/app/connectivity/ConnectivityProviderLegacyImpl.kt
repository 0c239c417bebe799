/*
 * Reports connectivity by listening for the CONNECTIVITY_ACTION broadcast and reading the active
 * network info each time it arrives. subscribe registers the receiver and unsubscribe removes it,
 * so the two calls must be paired. Unregistering a receiver that is not registered throws
 * IllegalArgumentException.
 */
package com.d2d.app.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.lifecycle.MutableLiveData

internal class ConnectivityProviderLegacyImpl(
    private val context: Context,
    private val cm: ConnectivityManager
) : ConnectivityProvider {
    /**
     * Holds no value until the first broadcast received after subscribe.
     */
    private val isConnected = MutableLiveData<Boolean>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(c: Context, intent: Intent) {
            val activeNetwork: NetworkInfo? = cm.activeNetworkInfo

            // With no active network, false is posted.
            isConnected().postValue(activeNetwork?.isConnectedOrConnecting == true)
        }
    }

    override fun isConnected(): MutableLiveData<Boolean> = isConnected

    override fun subscribe() {
        context.registerReceiver(
            receiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )
    }

    override fun unsubscribe() {
        context.unregisterReceiver(receiver)
    }
}
