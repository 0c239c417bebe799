/*
 * Carries a photo string for upload, with a generated Moshi adapter for JSON and Parcelable
 * support that writes and reads back that one string.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadPhotoDto(var photo: String): Parcelable {
    override fun describeContents(): Int { return 0; }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.photo)
    }
    companion object CREATOR : Parcelable.Creator<UploadPhotoDto> {
        override fun createFromParcel(parcel: Parcel): UploadPhotoDto {
            // The assertion holds because photo is non-null when written.
            return UploadPhotoDto(parcel.readString()!!)
        }
        override fun newArray(size: Int): Array<UploadPhotoDto?> {
            return arrayOfNulls(size)
        }
    }
}
