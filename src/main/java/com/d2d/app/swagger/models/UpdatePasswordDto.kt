/*
 * Holds the current and new password strings for a password change. The class is JSON-mapped
 * through a generated Moshi adapter and can be passed through an Android Parcel.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdatePasswordDto(

    var currentPassword: String,

    var newPassword: String

) : Parcelable {
    /**
     * Fields are read in the order writeToParcel writes them. requireNotNull throws if the parcel
     * yields a null string.
     */
    private constructor(parcel: Parcel) : this(
        requireNotNull(parcel.readString()),
        requireNotNull(parcel.readString())
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currentPassword)
        parcel.writeString(newPassword)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdatePasswordDto> {
        override fun createFromParcel(parcel: Parcel): UpdatePasswordDto {
            return UpdatePasswordDto(parcel)
        }

        override fun newArray(size: Int): Array<UpdatePasswordDto?> {
            return arrayOfNulls(size)
        }
    }

}
