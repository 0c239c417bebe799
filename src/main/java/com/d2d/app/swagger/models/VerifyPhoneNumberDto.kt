/*
 * Bundles a phone number with the firebaseAuthUID and firebaseAuthToken strings. A Moshi-generated
 * adapter encodes it to JSON, and it can be written to or restored from a Parcel.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyPhoneNumberDto (
     var phoneNumber: String,
     var firebaseAuthUID: String,
     var firebaseAuthToken: String
) : Parcelable {

    /**
     * All three strings are read in the order writeToParcel writes them, and because each is
     * non-null, a null read throws at !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phoneNumber)
        parcel.writeString(firebaseAuthUID)
        parcel.writeString(firebaseAuthToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VerifyPhoneNumberDto> {
        override fun createFromParcel(parcel: Parcel): VerifyPhoneNumberDto {
            return VerifyPhoneNumberDto(parcel)
        }

        override fun newArray(size: Int): Array<VerifyPhoneNumberDto?> {
            return arrayOfNulls(size)
        }
    }
}
