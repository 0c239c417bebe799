/*
 * Login response pairing a UserDto with a session token; it can be parcelled, and the user is
 * nested inside the same parcel.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginResultDto (
    val user: UserDto,
    val sessionToken: String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags:Int) {
        // The user fields go first, then the token, so createFromParcel must read UserDto before
        // the string.
        user.writeToParcel(dest, flags)
        dest.writeString(sessionToken)
    }
    companion object CREATOR : Parcelable.Creator<LoginResultDto> {
        override fun createFromParcel(parcel: Parcel) : LoginResultDto {
            return LoginResultDto(
                UserDto.CREATOR.createFromParcel(parcel),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LoginResultDto?> {
            return arrayOfNulls(size)
        }
    }
}
