/*
 * Gives the settings screen the stored session token and a logout operation, both as coroutine
 * LiveData that read prefs.sessionToken, and logout also clears it.
 */
package com.d2d.app.ui.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.d2d.app.AppSharedPrefs
import com.d2d.app.repo.UserRepo

class SettingsViewModel(private val prefs: AppSharedPrefs, private val userRepo: UserRepo) : ViewModel() {
    val session: LiveData<String?> = liveData {
        emit(prefs.sessionToken)
    }

    fun logout() = liveData<Boolean> {
        // When no token is stored the block returns without emitting, so no observer is ever
        // called.
        if (prefs.sessionToken == null) return@liveData

        try {
            userRepo.logout()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The local session is dropped even when the remote logout fails
            prefs.sessionToken = null
            emit(true)
        }
    }
}
