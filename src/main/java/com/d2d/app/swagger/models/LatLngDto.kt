/*
 * Carries a map point with an optional address text and landmark note, converted to and from JSON
 * by the generated adapter and passed between Android components as a Parcelable; the parcel
 * constructor and writeToParcel must agree on field order.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LatLngDto(
        var latitude: Double?,
        var longitude: Double?,
        var addressName: String? = null,
        var landmarkNote: String? = null) : Parcelable {
    /**
     * Mirrors writeToParcel: for each coordinate, a flag int of 0 gives null, and any other value
     * means the double that follows is read; the two strings come last and may be null.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable double is preceded by a presence flag
        if (latitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(latitude!!)
        }
        if (longitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(longitude!!)
        }
        // The strings need no presence flag because Parcel.writeString accepts null and readString
        // returns it.
        parcel.writeString(addressName)
        parcel.writeString(landmarkNote)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LatLngDto> {
        override fun createFromParcel(parcel: Parcel): LatLngDto {
            return LatLngDto(parcel)
        }

        override fun newArray(size: Int): Array<LatLngDto?> {
            return arrayOfNulls(size)
        }
    }
}
