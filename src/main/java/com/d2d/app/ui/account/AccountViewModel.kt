/*
 * Backs the account screen with login state from the stored session token, profile loading, point
 * and voucher lookups, and logout. Profile and logout calls each return a new liveData builder
 * whose block runs only once it is observed. Points and vouchers are suspend calls that the caller
 * must launch from a coroutine.
 */
package com.d2d.app.ui.account

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.d2d.app.AppSharedPrefs
import com.d2d.app.repo.PromotionRepo
import com.d2d.app.repo.UserRepo
import com.d2d.app.swagger.models.BalanceDto
import com.d2d.app.swagger.models.ProfileDto
import com.facebook.login.LoginManager
import com.google.firebase.auth.FirebaseAuth
import org.koin.core.component.KoinComponent

class AccountViewModel(
    private val prefs: AppSharedPrefs,
    private val userRepo: UserRepo,
    private val promoRepo: PromotionRepo
) : ViewModel(), KoinComponent {

    /**
     * Carries no data, so each post serves only as a signal.
     */
    private val reloadTrigger = MutableLiveData<Unit>()

    // Check Login
    fun isLoggedIn(): Boolean {
        return prefs.sessionToken != null
    }

    // Get Profile
    fun getProfile(): LiveData<ProfileDto?> = liveData {
        // Any repository failure becomes null, so observers cannot tell an error apart from a
        // missing profile.
        try {
            val user = userRepo.getProfile()
            emit(user)
        } catch (e: Exception) {
            e.printStackTrace()
            emit(null)
        }
    }

    // Refresh Profile, emitting null when there is no session
    fun refreshUser(): LiveData<ProfileDto?> = liveData {
        val token = prefs.sessionToken

        Log.d(">>>", ">>> access_token present: ${token != null}")

        // Skips the network call entirely when no token is stored.
        if (token == null) {
            emit(null)
            return@liveData
        }

        try {
            val user = userRepo.getProfile()
            emit(user)
        } catch (e: Exception) {
            emit(null)
        }
    }

    // Posts a reload signal
    fun refreshCounters() {
        // postValue is callable from any thread, but several posts before the main thread runs may
        // arrive as one delivery.
        reloadTrigger.postValue(Unit)

    }

    // Get User Points
    suspend fun getUserPoints(): BalanceDto? = userRepo.getUserRewardPoint()

    // Get User Vouchers
    suspend fun getUserVouchers(): Int {
        return promoRepo.getAllVoucherCount()
    }

    // Logout
    fun logout(): LiveData<Boolean> = liveData {
        try {
            // If this throws, the Firebase and Facebook sign-outs are skipped, yet the finally
            // block still clears the token and emits true.
            userRepo.logout()
            FirebaseAuth.getInstance().signOut()
            LoginManager.getInstance().logOut()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Always clear local state regardless of success
            prefs.sessionToken = null
            emit(true)
        }
    }
}
