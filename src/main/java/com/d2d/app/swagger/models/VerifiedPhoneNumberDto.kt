/*
 * Carries a single verified phone number string, serialized to JSON through Moshi's generated
 * adapter and to a Parcel for Android.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifiedPhoneNumberDto (
    var verifiedPhoneNumber: String
) : Parcelable {

    /**
     * The number is the only parcel entry, and a null string read back throws at the !! check.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(verifiedPhoneNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VerifiedPhoneNumberDto> {
        override fun createFromParcel(parcel: Parcel): VerifiedPhoneNumberDto {
            return VerifiedPhoneNumberDto(parcel)
        }

        override fun newArray(size: Int): Array<VerifiedPhoneNumberDto?> {
            return arrayOfNulls(size)
        }
    }
}
