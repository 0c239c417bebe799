/*
 * Wraps the generated AuthApi and UsersApi clients for login, sign-up, verification, profile,
 * driver and reward-point calls, and keeps the session token in AppSharedPrefs. The three login
 * methods return a Pair of response body and error text instead of throwing, and each stores the
 * returned session token on a successful response. Most other suspend methods hand back the raw
 * Retrofit Response, so callers check status codes and handle exceptions themselves. Dashboard,
 * profile-default and driver lookups are exposed as LiveData run on the IO dispatcher; each emits
 * at most one value and emits nothing when the call throws.
 */
package com.d2d.app.repo

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import com.d2d.app.AppSharedPrefs
import com.d2d.app.ext.getErrorMsg
import com.d2d.app.swagger.apis.AuthApi
import com.d2d.app.swagger.apis.UsersApi
import com.d2d.app.swagger.models.BalanceDto
import com.d2d.app.swagger.models.DashboardDto
import com.d2d.app.swagger.models.DriverDto
import com.d2d.app.swagger.models.EmailDto
import com.d2d.app.swagger.models.LoginResultDto
import com.d2d.app.swagger.models.LoginWithFirebaseDto
import com.d2d.app.swagger.models.LoginWithPhoneDto
import com.d2d.app.swagger.models.LoginWithPhoneNumberDto
import com.d2d.app.swagger.models.PhoneNumberDto
import com.d2d.app.swagger.models.ProfileDefaultDto
import com.d2d.app.swagger.models.ProfileDto
import com.d2d.app.swagger.models.ResetPasswordByEmailDto
import com.d2d.app.swagger.models.ResetPasswordByPhoneDto
import com.d2d.app.swagger.models.SendEmailVerificationDto
import com.d2d.app.swagger.models.SignUpEmailDto
import com.d2d.app.swagger.models.SignUpPhoneNumberDto
import com.d2d.app.swagger.models.UpdateEmailDto
import com.d2d.app.swagger.models.UpdatePasswordDto
import com.d2d.app.swagger.models.UpdatePhoneNumberDto
import com.d2d.app.swagger.models.UpdateProfileDto
import com.d2d.app.swagger.models.UserDto
import com.d2d.app.swagger.models.VerifyEmailDto
import com.d2d.app.swagger.models.VerifyPhoneNumberDto
import com.squareup.moshi.Moshi

import kotlinx.coroutines.Dispatchers

import okhttp3.MultipartBody

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import retrofit2.Response

class UserRepo(
    private val authApi: AuthApi,
    private val userApi: UsersApi,
    private val prefs: AppSharedPrefs
) : KoinComponent {
    /**
     * Resolved lazily through Koin on first access, so Moshi must be registered in the Koin graph
     * before requestOtp or loginWithPhoneNumber parse an error body.
     */
    private val moshi: Moshi by inject()

    // Login with phoneNumber and firebaseuid
    suspend fun loginWithPhone(
        phone: String,
        firebaseUID: String,
        firebaseAuthToken: String
    ): Pair<LoginResultDto?, String?> {
        // The catch block below only logs and leaves errorMessage null, so a thrown exception
        // returns Pair(null, null).
        var errorMessage: String? = null
        var loginResponse: LoginResultDto? = null

        try {
            Log.d(">>>", ">>> Logging in...")
            val response = authApi.loginWithPhone(
                LoginWithPhoneDto(phone, firebaseUID, firebaseAuthToken)
            )

            if (response.isSuccessful) {
                loginResponse = response.body()
                prefs.sessionToken = loginResponse?.sessionToken
                // A token that reads back as the literal text "null" is cleared to a real null, so
                // later reads see no session.
                if (prefs.sessionToken == "null") {
                    prefs.sessionToken = null
                }

                Log.d(">>>", ">>> Bonjour login success!")
            } else {
                // The raw error body text is returned unparsed here, unlike the OTP flows, which
                // pass it through getErrorMsg.
                errorMessage = response.errorBody()?.string()
                Log.d(">>>", ">>> error logging in: $errorMessage")
            }
            // Retrofit's body() is null for non-2xx responses, so this reassignment leaves
            // loginResponse null on an HTTP error.
            loginResponse = response.body()
        } catch (e: Exception) {
            Log.d(">>>", ">>> error logging in: ${e.message}", e)
        }

        // Possible results are (body, null) on success, (null, error text) on an HTTP error, and
        // (null, null) when the call throws.
        val loginPair = Pair(loginResponse, errorMessage )
        Log.d(">>>", ">>> pair: $loginPair")

        return loginPair
    }

    // Login with firebase token
    suspend fun loginWithFirebaseToken(firebaseAuthToken: String): Pair<LoginResultDto?, String?> {
        var errorMessage: String? = null
        var loginResponse: LoginResultDto? = null

        try {
            println("Bonjour")
            // Follows the same flow as loginWithPhone, and it likewise stores the session token
            // only when the response is successful.
            val response = authApi.loginWithFirebase(LoginWithFirebaseDto(firebaseAuthToken))
            if (response.isSuccessful) {
                loginResponse = response.body()
                prefs.sessionToken = loginResponse?.sessionToken

                if (prefs.sessionToken == "null") {
                    prefs.sessionToken = null
                }

                Log.d(">>>", ">>> Bonjour login success!")
            } else {
                errorMessage = response.errorBody()?.string()
                Log.d(">>>", ">>> error logging in: $errorMessage")
            }
            loginResponse = response.body()
        } catch (e: Exception) {
            // Only the stack trace is printed, so a thrown exception also yields Pair(null, null)
            // here.
            e.printStackTrace() }

        val loginPair = Pair(loginResponse, errorMessage)

        return loginPair
    }

    // Logout
    suspend fun logout(): Response<Boolean> = authApi.logout()

    // check if email it used by another account
    suspend fun checkEmail(data: EmailDto): Response<Unit> = authApi.checkEmail(data)

    // check if phone number it used by another account
    suspend fun checkPhoneNumber(data: PhoneNumberDto): Response<Unit> = authApi.checkPhoneNumber(data)

    // Send verification code to email address
    suspend fun sendEmailCode(data: SendEmailVerificationDto) = authApi.sendEmailCode(data)

    // Verify the code sent to email address
    suspend fun verifyEmail(data: VerifyEmailDto): Response<Unit> =
        authApi.verifyEmail(data)

    // Verify the code sent to phone
    suspend fun verifyPhoneNumber(data: VerifyPhoneNumberDto): Response<Unit> =
        authApi.verifyPhoneNumber(data)

    // Register
    suspend fun register(data: SignUpEmailDto): Response<UserDto> =
        authApi.signUpEmail(data)
    /**
     * Overload picked by argument type: a phone-number sign-up goes to signUpPhone instead of
     * signUpEmail.
     */
    suspend fun register(data: SignUpPhoneNumberDto): Response<UserDto> =
        authApi.signUpPhone(data)

    // Fetch user
    suspend fun getUser(): UserDto = authApi.getUser()

    // Fetch user profile
    suspend fun getProfile(): ProfileDto? {
        // Any exception is swallowed without logging, so callers see null both for a failed call
        // and for a failure while reading the profile.
        try {
            return authApi.getProfile()
        } catch (e: Exception) {
        }

        return null
    }

    // Fetch user profile dashboard
    fun getDashboard(): LiveData<DashboardDto> = liveData(Dispatchers.IO) {
        // The liveData block starts when an observer becomes active; if the call throws, nothing
        // is emitted and observers keep the previous value, or none.
        try {
            val response = authApi.getProfileDashboard()
            emit(response)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // get user profile default
    fun getProfileDefault(): LiveData<ProfileDefaultDto> = liveData(Dispatchers.IO) {
        try {
            val response = authApi.getProfileDefault()
            emit(response)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // save user profile default
    fun saveProfileDefault(data: ProfileDefaultDto): LiveData<Boolean> = liveData(Dispatchers.IO) {
        try {
            val response = authApi.saveProfileDefault(data)
            // Emits false for a non-2xx response but emits nothing when the request throws, so
            // observers cannot tell a network failure from a pending call.
            emit(response.isSuccessful)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Update user info
    suspend fun updateProfile(data: UpdateProfileDto): Response<Unit>
            = authApi.updateProfile(data)

    // Upload profile photo
    suspend fun uploadProfilePhoto(body: MultipartBody.Part): Response<Unit>
            = authApi.uploadProfilePhoto(body)

    // Update email
    suspend fun updateEmail(data: UpdateEmailDto): Response<Unit> =
        authApi.updateEmail(data)

    // Update phone
    suspend fun updatePhoneNumber(data: UpdatePhoneNumberDto): Response<Unit> =
        authApi.updatePhone(data)

    // Update Password
    suspend fun updatePassword(data: UpdatePasswordDto): Response<Unit> =
        authApi.updatePassword(data)

    // Reset by phone
    suspend fun resetPasswordByPhone(data: ResetPasswordByPhoneDto): Response<Unit> =
        authApi.resetPasswordByPhone(data)

    // Reset by email
    suspend fun resetPasswordByEmail(data: ResetPasswordByEmailDto): Response<Unit> =
        authApi.resetPasswordByEmail(data)

    // Driver
    fun getDriverInfos(driverId: String): LiveData<DriverDto> = liveData(Dispatchers.IO) {
        try {
            // The driverId is passed through unchanged; a failed lookup emits nothing, as with
            // getDashboard.
            val response = userApi.getDriverInfo(driverId)
            emit(response)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // User Reward point
    suspend fun getUserRewardPoint(): BalanceDto? {
        try {
            // Returns null on any exception after printing it, so a null balance covers both
            // failures and absent data.
            return userApi.getUserPointAmount()
        } catch (e: Exception) {
            println("bonjour $e")
        }

        return null
    }


    // Swagger api

    // request otp
    suspend fun requestOtp(phoneNumber: String): Pair<LoginWithPhoneNumberDto?, String?> {
        var errorMessage: String? = null
        var loginPhoneNumberResponse: LoginWithPhoneNumberDto? = null

        try {
            val response = authApi.requestOtp(LoginWithPhoneNumberDto(phoneNumber = phoneNumber))

            // On a non-2xx response the error body is turned into a message with getErrorMsg using
            // the injected Moshi.
            if (response.isSuccessful != true) {
                errorMessage = response.errorBody().getErrorMsg(moshi)
                Log.d(">>>", ">>> error logging in: $errorMessage")
            }
            // For an error response body() is null, so the result is (null, parsed message).
            loginPhoneNumberResponse = response.body()
        } catch (e: Exception) {
                e.printStackTrace()
            // Unlike the first two login methods, exceptions here fill the error slot with
            // e.message, which may itself be null.
            errorMessage = e.message
        }

        return Pair(loginPhoneNumberResponse, errorMessage)
    }

    // Login with otp
    suspend fun loginWithPhoneNumber(phoneNumber: String, token: String,code: String): Pair<LoginResultDto?, String?> {

        var errorMessage: String? = null
        var loginPhoneNumberResponse: LoginResultDto? = null

        try {

            // Arguments are positional (code, phoneNumber, token) and must match the DTO
            // constructor's parameter order, while requestOtp passes only a named phoneNumber.
            val response = authApi.loginWithPhoneNumber(
                LoginWithPhoneNumberDto(
                    code,
                    phoneNumber,
                    token
                )
            )

            if (response.isSuccessful) {
                // This local value is used only to save the token; the returned value is read
                // again from body() after the branch.
                val loginResponse = response.body()
                prefs.sessionToken = loginResponse?.sessionToken
                if (prefs.sessionToken == "null") {
                    prefs.sessionToken = null
                }

                Log.d(">>>", ">>> Bonjour login success!")
            } else {
                // A null errorBody is passed to getErrorMsg as it is, so that extension decides
                // what message an empty error body produces.
                errorMessage = response.errorBody().getErrorMsg(moshi)
                Log.d(">>>", ">>> error logging in: $errorMessage")
            }
            loginPhoneNumberResponse = response.body()
        } catch (e: Exception) {
                e.printStackTrace()
                errorMessage = e.message
        }

        return  Pair(loginPhoneNumberResponse, errorMessage)
    }
}
