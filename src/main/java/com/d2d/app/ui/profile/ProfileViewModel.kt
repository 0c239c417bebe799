/*
 * Holds the signed-in user's profile and runs account edits through the user repository, plus
 * Firebase phone verification and sign-in. A profile fetched by loadProfile lands in _profile,
 * which profile re-exposes to observers, and each successful update call triggers that fetch
 * again. Server error bodies are parsed into the shared message LiveData, which Firebase failures
 * also feed. For the phone path, sendPhoneCode must run first so that verificationId is set, then
 * firebasePhoneLogin signs in with that id and the typed code, and login exchanges a Firebase
 * token with the backend.
 */
package com.d2d.app.ui.profile

import android.app.Activity
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.d2d.app.AppSharedPrefs
import com.d2d.app.model.ApiErrorJsonAdapter
import com.d2d.app.repo.D2dRepo
import com.d2d.app.repo.UserRepo
import com.d2d.app.swagger.models.DateOfBirthDto
import com.d2d.app.swagger.models.LoginResultDto
import com.d2d.app.swagger.models.ProfileDto
import com.d2d.app.swagger.models.SendEmailVerificationDto
import com.d2d.app.swagger.models.UpdateEmailDto
import com.d2d.app.swagger.models.UpdatePasswordDto
import com.d2d.app.swagger.models.UpdatePhoneNumberDto
import com.d2d.app.swagger.models.UpdateProfileDto
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.squareup.moshi.Moshi
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProfileViewModel(
    private val prefs: AppSharedPrefs,
    internal val userRepo: UserRepo
) : ViewModel(), KoinComponent {

    /**
     * Both are resolved through Koin lazily, on first access, rather than through the constructor
     * like prefs and userRepo.
     */
    private val d2dRepo: D2dRepo by inject()
    private val moshi: Moshi by inject()

    private val _profile: MutableLiveData<ProfileDto?> = MutableLiveData()
    /**
     * Shared error channel for every call below. postValue lets background callbacks write it, and
     * a newer message replaces an unread older one.
     */
    val message = MutableLiveData<String>()
    /**
     * Null until onCodeSent fires; firebasePhoneLogin takes its id as a parameter, so callers pass
     * this value themselves.
     */
    var verificationId: String? = null
    var dateOfBirth: DateOfBirthDto? = null
    private val smsCodeTrigger = MutableLiveData<String>()
    /**
     * An identity map, so the screen gets a read-only view of codes posted by
     * onVerificationCompleted.
     */
    val smsCode = smsCodeTrigger.map { it }

    /**
     * emitSource forwards every value later set on _profile for as long as this LiveData has an
     * active observer.
     */
    val profile: LiveData<ProfileDto?> = liveData {
        try {
            emitSource(_profile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loading at construction means the first observer gets data without having to call
     * loadProfile itself.
     */
    init {
            loadProfile()
    }

    fun loadProfile()  {
        viewModelScope.launch {

            // The try is an expression, so any failure sets null, which also replaces a profile
            // that had loaded earlier.
            _profile.value = try {
                val p = userRepo.getProfile()
                Log.d(">>>", ">>> profile: $p")
                p
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    fun uploadProfilePhoto(photo: File) = d2dRepo.uploadProfilePhoto(photo)

    /**
     * Reads profile.value, which stays null until the liveData builder has run under an active
     * observer; a null profile or owner gives null or null fields.
     */
    val updateProfileDto: UpdateProfileDto? get() = profile.value?.run {
        UpdateProfileDto(
            owner?.fullName,
            owner?.gender,
            owner?.dateOfBirth
        )
    }

    /**
     * Emits the HTTP success flag. On success it also relaunches loadProfile, which runs on its
     * own, so the true may arrive before the refreshed profile. A non-null error body goes to
     * postErrorMsg. An exception emits false and nothing reaches message.
     */
    fun updateProfile(data: UpdateProfileDto): LiveData<Boolean> = liveData {
        Log.d(">>>", ">>> update profile: $data")
        try {
            val resp = userRepo.updateProfile(data)
            if (resp.isSuccessful)
                loadProfile()
            emit(resp.isSuccessful)

            if (resp.errorBody() != null) {
                System.out.println("bonjour ${resp.errorBody()}")
                postErrorMsg(resp.errorBody()!!)
            }
        } catch (e: Exception) {
            emit(false)
            System.out.println("Bonjour $e")
        }
    }

    /**
     * Same flow as updateProfile, applied to the email endpoint.
     */
    fun updateEmail(data: UpdateEmailDto): LiveData<Boolean> = liveData {
        Log.d(">>>", ">>> update email: $data")
        try {
            val resp = userRepo.updateEmail(data)
            if (resp.isSuccessful)
                loadProfile()
            emit(resp.isSuccessful)

            if (resp.errorBody() != null) {
                postErrorMsg(resp.errorBody()!!)
            }
        } catch (e: Exception) {
            emit(false)
            e.printStackTrace()
        }
    }

    /**
     * Same flow as updateProfile, applied to the phone number endpoint.
     */
    fun updatePhone(data: UpdatePhoneNumberDto): LiveData<Boolean> = liveData {
        Log.d(">>>", ">>> update phone: $data")
        try {
            val resp = userRepo.updatePhoneNumber(data)
            if (resp.isSuccessful)
                loadProfile()
            emit(resp.isSuccessful)

            if (resp.errorBody() != null) {
                postErrorMsg(resp.errorBody()!!)
            }
        } catch (e: Exception) {
            emit(false)
            e.printStackTrace()
        }
    }

    fun updatePassword(data: UpdatePasswordDto): LiveData<Boolean> = liveData {
        // Unlike the other update calls, the request payload is left out of the log.
        Log.d(">>>", ">>> update password")
        try {
            val resp = userRepo.updatePassword(data)
            if (resp.isSuccessful)
                loadProfile()
            emit(resp.isSuccessful)

            if (resp.errorBody() != null) {
                postErrorMsg(resp.errorBody()!!)
            }
        } catch (e: Exception) {
            emit(false)
            e.printStackTrace()
        }
    }

    /**
     * Emits only true. An unsuccessful response or an exception emits nothing, and the reason goes
     * to message instead, so observers must also watch message to learn of failure.
     */
    fun sendEmailCode(email: String): LiveData<Boolean> = liveData {
        try {
            val resp = userRepo.sendEmailCode(SendEmailVerificationDto(email))
            if (resp.isSuccessful)
                emit(true)
            else
                postErrorMsg(resp.errorBody()!!)
        } catch (e: Exception) {
            message.postValue(e.message)
        }
    }

    /**
     * @param activity - Activity (Required for callback binding)
     * @param phone - The phone number you want to verify
     */
    fun sendPhoneCode(activity: Activity, phone: String): LiveData<String?> {
        // Receives the phone number, not the verification id, once a code is sent. It stays empty
        // on failure or on instant verification.
        val codeSent = MutableLiveData<String?>()
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
            // Phone number to verify
            phone,
            // Timeout duration
            2,
            // Unit of timeout
            TimeUnit.MINUTES,
            // Activity (for callback binding)
            activity,
            // OnVerificationStateChangedCallbacks
            object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                override fun onVerificationCompleted(cred: PhoneAuthCredential) {
                    // Verification finished without the user typing the code; the credential
                    // may carry no SMS code at all.
                    val code = cred.smsCode
                    if (code != null) {
                        smsCodeTrigger.postValue(code)
                    }
                }

                // Failures surface only through message; codeSent never gets a value in this case.
                override fun onVerificationFailed(e: FirebaseException) {
                    message.postValue(e.message)
                }

                override fun onCodeSent(
                    verificationId: String,
                    token: PhoneAuthProvider.ForceResendingToken
                ) {
                    super.onCodeSent(verificationId, token)
                    // The qualified receiver is needed because the callback parameter shadows the
                    // property of the same name.
                    this@ProfileViewModel.verificationId = verificationId
                    codeSent.postValue(phone)
                }
            })
        return codeSent
    }

    /**
     * string() consumes the body, so each error body can be parsed only once. A parse error is
     * only printed, and message is set only when the parsed error has a message.
     */
    internal fun postErrorMsg(errorBody: ResponseBody) {
        try {
            val resp = ApiErrorJsonAdapter(moshi).fromJson(errorBody.string())
            resp?.message?.run {
                message.postValue(resp.message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Signs in to Firebase with the SMS verification code
     */
    fun firebasePhoneLogin(
        activity: Activity,
        verificationId: String,
        code: String
    ): LiveData<FirebaseUser?> {
        val data = MutableLiveData<FirebaseUser?>()
        // Create a PhoneAuthCredential with the code
        val credential = PhoneAuthProvider.getCredential(verificationId, code)
        // With the activity-scoped overload, the listener is removed when that activity stops, so
        // a result that arrives afterwards never reaches data.
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(activity,
            OnCompleteListener { task: Task<AuthResult?> ->
                if (task.isSuccessful) {
                    Log.d(">>>", ">>> signInWithCredential:success")
                    val user = task.result?.user
                    // setValue is used because the activity-bound listener runs on the main
                    // thread.
                    data.setValue(user)
                } else {
                    data.setValue(null)
                    Log.w(">>>", ">>> signInWithCredential:failure", task.exception)
                    // Only an invalid-code failure is reported through message; any other failure
                    // shows only as a null user.
                    if (task.exception is FirebaseAuthInvalidCredentialsException) {
                        // The verification code entered was invalid
                        message.postValue(task.exception!!.message)
                    }
                }
            }
        )
        return data
    }

    /**
     * Login
     *
     * @param firebaseAuthToken Firebase oauth2 token
     */
    suspend fun login(firebaseAuthToken: String): Pair<LoginResultDto?, String?> {
        // Passes straight through to the repository, with no LiveData and no message handling, so
        // the caller needs a coroutine and must read the pair itself.
        return userRepo.loginWithFirebaseToken(firebaseAuthToken)
    }

    /**
     * A failing remote logout is swallowed by the inner catch. The finally block still clears the
     * session token and emits true, so the result is always true, even when the server call threw.
     */
    fun logout(): LiveData<Boolean> = liveData {
        try {
            try {
                userRepo.logout()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            prefs.sessionToken = null
            emit(true)
        }
    }
}
