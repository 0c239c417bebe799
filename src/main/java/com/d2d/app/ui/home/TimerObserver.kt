/*
 * Runs action again and again, every delay milliseconds, while the observed lifecycle is started.
 * ON_START posts the first run, each run posts the next, and ON_STOP removes the pending one.
 */
package com.d2d.app.ui.home

import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class TimerObserver(private val delay: Long, private val action: () -> Unit) : LifecycleObserver {
  /**
   * Bound to the Looper of the thread that builds this observer, so action runs on that thread.
   */
  private val handler = Handler()
  private val runnable = Runnable {
    action()
    repeat()
  }
  private var isEnabled = true

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  fun startTimer() {
    // Removing first keeps a repeated start from running two chains at once.
    handler.removeCallbacks(runnable)
    if (isEnabled) {
      handler.postDelayed(runnable, delay)
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  fun stopTimer() {
    handler.removeCallbacks(runnable)
  }

  private fun repeat() {
    handler.postDelayed(runnable, delay)
  }

  fun setEnabled(value: Boolean) {
    isEnabled = value
    // Turning it off cancels the pending run; turning it on restarts with a full delay.
    stopTimer()
    if (isEnabled) {
      startTimer()
    }
  }

}
