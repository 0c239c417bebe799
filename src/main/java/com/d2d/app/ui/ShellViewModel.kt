/*
 * LiveData does not compare values, so setting Unit again still reaches every active observer as a
 * new reload request.
 */
package com.d2d.app.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by the screens hosted in ShellActivity; a value on refreshTrigger asks them to reload.
 */
class ShellViewModel : ViewModel() {
    val refreshTrigger = MutableLiveData<Unit>()
}
