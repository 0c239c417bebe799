/*
 * Holds the file id for a profile-photo update, serialized to JSON through a generated Moshi
 * adapter and passed between Android components as a Parcelable holding that single string.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateProfilePhotoDto(var fileId: String): Parcelable {
    override fun describeContents(): Int { return 0; }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.fileId)
    }
    companion object CREATOR : Parcelable.Creator<UpdateProfilePhotoDto> {
        override fun createFromParcel(parcel: Parcel): UpdateProfilePhotoDto {
            // The non-null assertion relies on writeToParcel having written the non-null fileId.
            return UpdateProfilePhotoDto(parcel.readString()!!)
        }
        override fun newArray(size: Int): Array<UpdateProfilePhotoDto?> {
            return arrayOfNulls(size)
        }
    }
}
