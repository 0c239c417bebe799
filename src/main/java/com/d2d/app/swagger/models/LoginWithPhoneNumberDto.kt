/*
 * Request with three optional strings, each defaulting to null, so the JSON may omit any of them.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginWithPhoneNumberDto(
    val code: String? = null,
    val phoneNumber: String? = null,
    val token: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeString accepts null, so absent values round-trip through the parcel as null.
        dest.writeString(code)
        dest.writeString(phoneNumber)
        dest.writeString(token)
    }

    companion object CREATOR : Parcelable.Creator<LoginWithPhoneNumberDto> {
        override fun createFromParcel(parcel: Parcel): LoginWithPhoneNumberDto {
            return LoginWithPhoneNumberDto(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LoginWithPhoneNumberDto?> {
            return arrayOfNulls(size)
        }
    }
}
