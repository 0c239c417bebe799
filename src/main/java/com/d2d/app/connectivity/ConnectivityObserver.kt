/*
 * Exposes a connected-state LiveData that follows a lifecycle. When added as an observer, it calls
 * the provider's subscribe on resume and unsubscribe on pause. The LiveData is fetched from the
 * provider once at construction, so observers see whatever the provider posts.
 */
package com.d2d.app.connectivity

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

class ConnectivityObserver(context: Context) : LifecycleObserver {
    private val cm: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val provider = ConnectivityProviderImpl(cm)
    private val isConnected: MutableLiveData<Boolean> = provider.isConnected()

    fun isConnected() = isConnected

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        provider.subscribe()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        provider.unsubscribe()
    }
}
