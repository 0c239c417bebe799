/*
 * Holds an optional latitude and longitude pair that Moshi maps from the JSON keys lat and lng,
 * and that Android can pass between components as a Parcelable. Writing and reading a parcel must
 * follow the same order, lat then lng. Each value is preceded by an int flag: 0 marks null, and 1
 * means a double follows.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoordinateDto (

    @Json(name = "lat")
    var lat: kotlin.Double?,

    @Json(name = "lng")
    var lng: kotlin.Double?

) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoordinateDto> = object : Parcelable.Creator<CoordinateDto> {
            override fun createFromParcel(parcel: Parcel): CoordinateDto {
                return CoordinateDto(parcel)
            }

            override fun newArray(size: Int): Array<CoordinateDto?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads each flag before deciding whether a double follows; for lat = 1.5 and lng = null the
     * parcel holds 1, 1.5, 0 and yields CoordinateDto(1.5, null).
     */
    private constructor(parcel: Parcel) : this(
        lat = if (parcel.readInt() == 0) null else parcel.readDouble(),
        lng = if (parcel.readInt() == 0) null else parcel.readDouble()
    )

    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Copies the mutable property into a local so the null check smart-casts it to Double for
        // writeDouble.
        val lat = this.lat
        if (lat == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(lat)
        }
        val lng = this.lng
        if (lng == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(lng)
        }
    }

}
