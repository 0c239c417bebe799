/*
 * Pairs an email address with its verification code for JSON transfer through Moshi and for
 * Android parceling.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyEmailDto (
    val verifyCode: String,
    val email: String
) : Parcelable {

    /**
     * Reads verifyCode, then email, matching the order of writeToParcel. Reordering either side
     * would silently swap the two values, and a null string throws at !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(verifyCode)
        parcel.writeString(email)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VerifyEmailDto> {
        override fun createFromParcel(parcel: Parcel): VerifyEmailDto {
            return VerifyEmailDto(parcel)
        }

        override fun newArray(size: Int): Array<VerifyEmailDto?> {
            return arrayOfNulls(size)
        }
    }
}
