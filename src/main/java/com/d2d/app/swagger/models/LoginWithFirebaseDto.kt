/*
 * Wraps a single token string for JSON and for parcels.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginWithFirebaseDto(
    val firebaseAuthToken: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(firebaseAuthToken)
    }

    companion object CREATOR : Parcelable.Creator<LoginWithFirebaseDto> {
        override fun createFromParcel(parcel: Parcel): LoginWithFirebaseDto {
            return LoginWithFirebaseDto(
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LoginWithFirebaseDto?> {
            return arrayOfNulls(size)
        }
    }
}
