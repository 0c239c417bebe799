/*
 * Declares the Retrofit endpoints for authentication and the merchant profile: token login and
 * refresh, sign-up by phone or email, verification and update of email, phone and password, OTP
 * and Firebase login, logout, photo upload and profile defaults. Paths mix oauth/ and auth/
 * prefixes with v1/ ones, all relative to the client's base URL. Calls declared with a plain body
 * type throw on a non-2xx status. Those returning retrofit2.Response hand back the status and
 * error body for the caller to inspect.
 */
package com.d2d.app.swagger.apis

import com.d2d.app.swagger.models.AccessTokenDto
import com.d2d.app.swagger.models.DashboardDto
import com.d2d.app.swagger.models.EmailDto
import com.d2d.app.swagger.models.LoginResultDto
import com.d2d.app.swagger.models.LoginWithFirebaseDto
import com.d2d.app.swagger.models.LoginWithPhoneDto
import com.d2d.app.swagger.models.LoginWithPhoneNumberDto
import com.d2d.app.swagger.models.OAuthDto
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
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part

interface AuthApi {

    /**
     * Posts to the same token path as refreshToken. Because it is a suspend Response call, a
     * failed login's status code and error body are left to the caller instead of being thrown.
     */
    @POST("oauth/v1/token")
    suspend fun login(@Body data: OAuthDto): retrofit2.Response<AccessTokenDto>

    /**
     * This call does not suspend. It returns a Call that the caller must execute or enqueue, so it
     * can run from code outside a coroutine. It shares login's path and body type.
     */
    @POST("oauth/v1/token")
    fun refreshToken(@Body data: OAuthDto): retrofit2.Call<AccessTokenDto>

    @GET("oauth/v1/userinfo")
    suspend fun getUser(): UserDto

    @GET("v1/merchant")
    suspend fun getProfile(): ProfileDto


    @POST("v1/auth/signup-phone-number")
    suspend fun signUpPhone(@Body data: SignUpPhoneNumberDto): retrofit2.Response<UserDto>


    @POST("v1/auth/signup-email")
    suspend fun signUpEmail(@Body data: SignUpEmailDto): retrofit2.Response<UserDto>


    @PUT("v1/merchant")
    suspend fun updateProfile(@Body profile: UpdateProfileDto): retrofit2.Response<Unit>


    /**
     * Typed as Response<Any>, so the reply body has no dedicated model class.
     */
    @POST("v1/auth/send-email-verification")
    suspend fun sendEmailCode(
        @Body data: SendEmailVerificationDto
    ): retrofit2.Response<Any>

    @PATCH("v1/auth/update-email")
    suspend fun updateEmail(@Body data: UpdateEmailDto): retrofit2.Response<Unit>


    @POST("v1/auth/verify-email")
    suspend fun verifyEmail(@Body data: VerifyEmailDto): retrofit2.Response<Unit>


    @POST("v1/auth/validate-email")
    suspend fun checkEmail(@Body data: EmailDto): retrofit2.Response<Unit>


    @POST("v1/auth/verify-phone")
    suspend fun verifyPhoneNumber(@Body data: VerifyPhoneNumberDto): retrofit2.Response<Unit>


    @POST("auth/v1/merchant-login-phone")
    suspend fun loginWithPhone(@Body body: LoginWithPhoneDto): retrofit2.Response<LoginResultDto>


    @PATCH("v1/auth/update-phone-number")
    suspend fun updatePhone(@Body data: UpdatePhoneNumberDto): retrofit2.Response<Unit>


    @PATCH("v1/auth/update-password")
    suspend fun updatePassword(@Body data: UpdatePasswordDto): retrofit2.Response<Unit>

    @DELETE("auth/v1/logout")
    suspend fun logout(): retrofit2.Response<Boolean>


    @POST("v1/auth/validate-phone")
    suspend fun checkPhoneNumber(@Body data: PhoneNumberDto): retrofit2.Response<Unit>

    /**
     * Sends and receives the same LoginWithPhoneNumberDto shape that loginWithPhoneNumber posts to
     * auth/v1/user-login-with-phone.
     */
    @POST("v1/otp/request")
    suspend fun requestOtp(@Body data: LoginWithPhoneNumberDto): retrofit2.Response<LoginWithPhoneNumberDto>


    @POST("auth/v1/user-login-with-phone")
    suspend fun loginWithPhoneNumber(@Body data: LoginWithPhoneNumberDto): retrofit2.Response<LoginResultDto>

    @PATCH("v1/auth/reset-password-by-phone-number")
    suspend fun resetPasswordByPhone(@Body data: ResetPasswordByPhoneDto): retrofit2.Response<Unit>


    @PATCH("v1/auth/reset-password-by-email")
    suspend fun resetPasswordByEmail(@Body data: ResetPasswordByEmailDto): retrofit2.Response<Unit>

    @Multipart
    @POST("v1/profile/photo")
    suspend fun uploadProfilePhoto(@Part body: MultipartBody.Part): retrofit2.Response<Unit>

    @POST("v1/auth/login-with-firebase")
    suspend fun loginWithFirebase(
        @Body firebaseAuthToken: LoginWithFirebaseDto
    ): retrofit2.Response<LoginResultDto>

    @GET("v1/profile/defaults")
    suspend fun getProfileDefault(): ProfileDefaultDto

    @GET("v1/profile/dashboard")
    suspend fun getProfileDashboard(): DashboardDto

    /**
     * Writes the same ProfileDefaultDto that getProfileDefault reads from v1/profile/defaults.
     */
    @PUT("v1/profile/defaults")
    suspend fun saveProfileDefault(@Body data: ProfileDefaultDto): retrofit2.Response<Unit>

}
