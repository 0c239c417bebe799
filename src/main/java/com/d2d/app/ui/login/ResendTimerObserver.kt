/*
 * The countdown is a single self-reposting Runnable on a main-thread Handler. It stops on destroy
 * only if this object is added as an observer to the owner's lifecycle.
 */
package com.d2d.app.ui.login

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Counts down the seconds until a code may be sent again, calling back once a second on the main
 * thread down to 0; a new start restarts the count. Stops when its lifecycle owner is destroyed.
 */
class ResendTimerObserver : LifecycleEventObserver {
    private val handler = Handler(Looper.getMainLooper())
    private var tick: Runnable? = null

    fun start(onTick: (Int) -> Unit) {
        // Cancels any running countdown, so two never tick at once.
        stop()
        var secondsLeft = SECONDS
        tick = object : Runnable {
            override fun run() {
                onTick(secondsLeft)
                // Because of the post-decrement, the first call reports 60 at once, then one call
                // per second down to 0. At 0, 0 > 0 is false and posting stops, giving 61 calls
                // over 60 seconds.
                if (secondsLeft-- > 0) handler.postDelayed(this, 1000)
            }
        }.also { it.run() }
    }

    private fun stop() {
        tick?.let { handler.removeCallbacks(it) }
        tick = null
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) stop()
    }

    companion object {
        private const val SECONDS = 60
    }
}
