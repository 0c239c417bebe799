/*
 * Lets screens request a refresh by posting a destination id or a string, and each observer runs
 * its callback when its own id or value matches.
 */
package com.d2d.app.model

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged

class NavDestRefresher {
    internal val destIdLiveData: MutableLiveData<Int?> = MutableLiveData()
    private val valueLiveData: MutableLiveData<String> = MutableLiveData()
    fun setRefreshDestId(id: Int){
        destIdLiveData.postValue(id)
    }

    fun setValue(value: String){
        valueLiveData.postValue(value)
    }

    fun observe(lifecycleOwner: LifecycleOwner, destId: Int, refresh: () -> Unit)
    {
        destIdLiveData.distinctUntilChanged().observe(lifecycleOwner) {
            if (it == null) return@observe
            if (it == destId) {
                // Resetting to null after a match stops the refresh from repeating and lets the
                // same id pass distinctUntilChanged again later, and the null is skipped above.
                destIdLiveData.value = null
                refresh()
            }
        }
    }

    fun observeValue(lifecycleOwner: LifecycleOwner, value: String, refresh: () -> Unit){
        valueLiveData.observe(lifecycleOwner){
            val splitText = it.split(",")
            // A posted value matches if it equals the watched value or is one of its
            // comma-separated parts, so "a,b" matches "b".
            if(it == value || splitText.contains(value)){
                refresh()
            }
        }
    }
}
