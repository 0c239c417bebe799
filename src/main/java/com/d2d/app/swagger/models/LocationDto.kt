/*
 * Holds a postal-style location made of sub-locality, locality, line and country text plus an
 * optional coordinate, all defaulting to null, for Moshi JSON and Android parceling; the parcel
 * constructor reads fields in the same order writeToParcel writes them.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationDto(
        var subLocality: String? = null,
        var locality: String? = null,
        var line: String? = null,
        var country: String? = null,
        var coordinate: CoordinateDto? = null) : Parcelable {
    /**
     * The four strings are read straight back, nulls included; a following flag int of 0 leaves
     * coordinate null, and any other value lets CoordinateDto's creator read it from the current
     * position.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else CoordinateDto.CREATOR.createFromParcel(parcel)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subLocality)
        parcel.writeString(locality)
        parcel.writeString(line)
        parcel.writeString(country)
        // Writing a 0 flag in place of the nested object lets the reader tell an absent coordinate
        // from one that follows.
        if (coordinate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            coordinate!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocationDto> {
        override fun createFromParcel(parcel: Parcel): LocationDto {
            return LocationDto(parcel)
        }

        override fun newArray(size: Int): Array<LocationDto?> {
            return arrayOfNulls(size)
        }
    }
}
