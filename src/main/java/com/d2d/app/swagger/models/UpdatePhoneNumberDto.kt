/*
 * Carries the current and new phone numbers together with the Firebase auth UID and token. Every
 * field is nullable, so the Parcel round trip writes and reads four strings that may each be null.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdatePhoneNumberDto(

    var currentPhoneNumber: String?,

    var newPhoneNumber: String?,

    var firebaseAuthUID: String?,

    var firebaseAuthToken: String?

) : Parcelable {
    /**
     * The four reads must follow the order of writeToParcel. Swapping two writes would silently
     * swap the fields, because all four are strings.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currentPhoneNumber)
        parcel.writeString(newPhoneNumber)
        parcel.writeString(firebaseAuthUID)
        parcel.writeString(firebaseAuthToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdatePhoneNumberDto> {
        override fun createFromParcel(parcel: Parcel): UpdatePhoneNumberDto {
            return UpdatePhoneNumberDto(parcel)
        }

        override fun newArray(size: Int): Array<UpdatePhoneNumberDto?> {
            return arrayOfNulls(size)
        }
    }

}
