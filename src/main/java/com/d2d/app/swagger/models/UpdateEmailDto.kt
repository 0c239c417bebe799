/*
 * Holds the current email, the new email and a verify code, all nullable and mutable, converted to
 * and from JSON by Moshi and passed as a Parcelable. The three strings are written and read in the
 * same order, and nulls survive the round trip through writeString and readString.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateEmailDto(
    var currentEmail: String?,
    var newEmail: String?,
    var verifyCode: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currentEmail)
        parcel.writeString(newEmail)
        parcel.writeString(verifyCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdateEmailDto> {
        override fun createFromParcel(parcel: Parcel): UpdateEmailDto {
            // The reads follow the write order: currentEmail, newEmail, verifyCode.
            return UpdateEmailDto(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UpdateEmailDto?> {
            return arrayOfNulls(size)
        }
    }
}
