/*
 * Describes an uploaded file by id, url, name and type, and converts to and from FileDto; it is
 * also Parcelable, writing the four strings in declaration order.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadedFileDto(
    val id: String,
    val url: String,
    val name: String,
    val type: String,
) : Parcelable {
    /** Converts this upload result into a [FileDto]. */
    fun toFileDto(): FileDto = FileDto(
        id = id,
        url = url,
        name = name,
        type = type,
    )

    override fun describeContents(): Int { return 0; }

    /**
     * createFromParcel reads the strings back by position, so this order must stay in step with
     * it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.id)
        parcel.writeString(this.url)
        parcel.writeString(this.name)
        parcel.writeString(this.type)
    }
    companion object CREATOR : Parcelable.Creator<UploadedFileDto> {
        override fun createFromParcel(parcel: Parcel): UploadedFileDto {
            // Arguments are evaluated left to right, so the reads map to id, url, name and type in
            // the order they were written.
            return UploadedFileDto(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }
        override fun newArray(size: Int): Array<UploadedFileDto?> {
            return arrayOfNulls(size)
        }

        /** Builds an instance from a [FileDto]; the id is left empty. */
        fun from(f: FileDto): UploadedFileDto = UploadedFileDto(
            id = "",
            url = f.url,
            name = f.name ?: "",
            type = f.type ?: "",
        )
    }
}
