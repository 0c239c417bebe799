/*
 * Gives a view model a LiveData of error texts; postErrorMessage posts from any thread.
 */
package com.d2d.app.common

import androidx.lifecycle.MutableLiveData

/**
 * For view models that hand error texts to their screen (see ext/ErrorMessageExt.kt).
 */
interface ErrorMessage {
    val errorMessage: MutableLiveData<String>

    fun postErrorMessage(msg: String) = errorMessage.postValue(msg)
}
