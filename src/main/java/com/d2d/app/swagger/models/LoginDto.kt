/*
 * Login request holding an email or phone number and a password; it is Parcelable by hand and also
 * has a generated Moshi adapter.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginDto (
    var emailOrPhoneNumber: String,
    var password: String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(emailOrPhoneNumber)
        dest.writeString(password)
    }
    companion object CREATOR : Parcelable.Creator<LoginDto> {
        override fun createFromParcel(parcel: Parcel): LoginDto {
            return LoginDto(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LoginDto?> {
            return arrayOfNulls(size)
        }
    }
}
