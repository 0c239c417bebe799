/*
 * Holds a keyword name with an optional image, which Moshi's generated adapter converts to and
 * from JSON and which passes between Android components as a Parcelable.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KeywordDto(
        var name: String,
        var image: FileDto?)
    : Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them: a non-zero flag int means an image
     * follows, and FileDto's creator reads it from the same parcel position.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else FileDto.CREATOR.createFromParcel(parcel))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        if (image == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The 1 flag must come before the image so that the reading constructor knows to
            // consume it.
            image!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KeywordDto> {
        override fun createFromParcel(parcel: Parcel): KeywordDto {
            return KeywordDto(parcel)
        }

        override fun newArray(size: Int): Array<KeywordDto?> {
            return arrayOfNulls(size)
        }
    }
}
