/*
 * Contract for publishing connected state as LiveData, with hooks to start and stop listening.
 */
package com.d2d.app.connectivity

import androidx.lifecycle.MutableLiveData

interface ConnectivityProvider {
    fun isConnected(): MutableLiveData<Boolean>
    fun subscribe()
    fun unsubscribe()
}
