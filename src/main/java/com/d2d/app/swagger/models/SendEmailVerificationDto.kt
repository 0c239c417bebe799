/*
 * Carries a single email address that Moshi can serialize and Android can pass through a Parcel by
 * writing and reading that one string.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendEmailVerificationDto(
    var email: String
) : Parcelable {
    /**
     * Throws if the parcel holds a null string here, because email is non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SendEmailVerificationDto> {
        override fun createFromParcel(parcel: Parcel): SendEmailVerificationDto {
            return SendEmailVerificationDto(parcel)
        }

        override fun newArray(size: Int): Array<SendEmailVerificationDto?> {
            return arrayOfNulls(size)
        }
    }
}
