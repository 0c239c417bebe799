/*
 * Holds a login destination id and a back-stack target, and clear resets both to -1.
 */
package com.d2d.app.model

import androidx.lifecycle.MutableLiveData

class LoginDestination(
    var loginDesId: Int = -1,
    val backstackTarget: MutableLiveData<Int> = MutableLiveData()
) {
    fun clear(){
        this.loginDesId = -1
        this.backstackTarget.postValue(-1)
    }
}
