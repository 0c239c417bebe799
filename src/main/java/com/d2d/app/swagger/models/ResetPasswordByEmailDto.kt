/*
 * Carries the email, verification code and new password for a password reset, and all three must
 * be non-null. Moshi maps it to JSON, and for Android parcels the three strings are written and
 * read in a fixed order.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlin.jvm.JvmField

@JsonClass(generateAdapter = true)
data class ResetPasswordByEmailDto (
    val email: String,
    val verifyCode: String,
    val newPassword: String
, ) : Parcelable {

    /**
     * The read order must match the write order in writeToParcel. The !! throws if the parcel
     * holds a null string where a value is expected.
     */
    private constructor (src: Parcel) : this (
        src.readString()!!, // email
        src.readString()!!, // verifyCode
        src.readString()!! // newPassword
    )

    override fun describeContents() = 0

    override fun writeToParcel (dest: Parcel, flags: Int) = with(dest) {
        writeString(email)
        writeString(verifyCode)
        writeString(newPassword)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResetPasswordByEmailDto> = object: Parcelable.Creator<ResetPasswordByEmailDto> {
            override fun createFromParcel(parcel: Parcel): ResetPasswordByEmailDto = ResetPasswordByEmailDto(parcel)

            override fun newArray(size: Int): Array<ResetPasswordByEmailDto?> = arrayOfNulls(size)
        }
    }

}
