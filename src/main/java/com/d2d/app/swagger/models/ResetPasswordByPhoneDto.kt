/*
 * Carries a phone number, the UID and token for the phone check, and a new password for a password
 * reset, and all four must be non-null. Moshi maps it to JSON, and for parcels the four strings
 * are written and read in the same fixed order.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlin.jvm.JvmField

@JsonClass(generateAdapter = true)
data class ResetPasswordByPhoneDto (
    val phoneNumber: String,
    val firebaseAuthUID: String,
    val firebaseAuthToken: String,
    val newPassword: String,
) : Parcelable {
    /**
     * These four reads must follow the write order in writeToParcel, because the parcel stores
     * only the values in sequence and not their names; a null string makes !! throw.
     */
    private constructor (src: Parcel) : this(
        src.readString()!!, // phoneNumber
        src.readString()!!, // firebaseAuthUID
        src.readString()!!, // firebaseAuthToken
        src.readString()!! // newPassword
    )

    override fun describeContents() = 0

    override fun writeToParcel (dest: Parcel, flags: Int) = with(dest) {
        writeString(phoneNumber)
        writeString(firebaseAuthUID)
        writeString(firebaseAuthToken)
        writeString(newPassword)
    }

    companion object {
        /**
         * Android looks up this static CREATOR field to rebuild instances from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ResetPasswordByPhoneDto> = object: Parcelable.Creator<ResetPasswordByPhoneDto> {
            override fun createFromParcel(parcel: Parcel): ResetPasswordByPhoneDto = ResetPasswordByPhoneDto(parcel)

            override fun newArray(size: Int): Array<ResetPasswordByPhoneDto?> = arrayOfNulls(size)
        }
    }

}
