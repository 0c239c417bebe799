/*
 * Describes a file whose id and url are required and whose name, type and thumbnail are optional,
 * as a Moshi-decoded Parcelable value; FeedbackDto parcels its photos through it. The five strings
 * are written and read in the same fixed order.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FileDto(
        var id: String,
        var url: String,
        var name: String? = null,
        var type: String? = null,
        var thumbnail: String? = null,
): Parcelable {
    /**
     * The !! on id and url throws NullPointerException if the parcel held a null string in either
     * slot.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(url)
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(thumbnail)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FileDto> {
        override fun createFromParcel(parcel: Parcel): FileDto {
            return FileDto(parcel)
        }

        override fun newArray(size: Int): Array<FileDto?> {
            return arrayOfNulls(size)
        }
    }
}
