/*
 * Holds the phone number and OTP token between the OTP request and the code check, and forwards
 * both calls to UserRepo, whose results pair a value with an error message.
 */
package com.d2d.app.ui.login

import androidx.lifecycle.ViewModel
import com.d2d.app.repo.UserRepo
import com.d2d.app.swagger.models.LoginResultDto
import com.d2d.app.swagger.models.LoginWithPhoneNumberDto

class LoginViewModel(private val userRepo: UserRepo) : ViewModel() {
    private var phoneNumber: String? = null
    // Token from the OTP request, sent back with the code
    private var token: String? = null

    fun setPhoneNumber(phone: String) {
        phoneNumber = phone
    }

    fun setToken(token: String?) {
        this.token = token
    }

    suspend fun requestOtp(phone: String): Pair<LoginWithPhoneNumberDto?, String?> {
        return userRepo.requestOtp(phone)
    }

    suspend fun loginWithPhoneNumber(code: String): Pair<LoginResultDto?, String?> {
        // An unset phone or token goes out as an empty string, so both setters must run first.
        return userRepo.loginWithPhoneNumber(phoneNumber.orEmpty(), token.orEmpty(), code)
    }
}
