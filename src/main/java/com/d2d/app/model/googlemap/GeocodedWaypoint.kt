/*
 * Holds one geocoded waypoint, mapped from JSON through snake_case names and passed between
 * Android components as a Parcelable. writeToParcel and Creator.createFromParcel must handle the
 * three fields in the same order.
 */
package com.d2d.app.model.googlemap

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeocodedWaypoint(
  @Json(name = "geocoder_status") val geocoderStatus: String? = null,
  @Json(name = "place_id") val placeID: String? = null,
  val types: List<String>? = null
) : Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(geocoderStatus)
        parcel.writeString(placeID)
        parcel.writeStringList(types)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<GeocodedWaypoint> = Creator()
    }

    class Creator: Parcelable.Creator<GeocodedWaypoint> {

        /**
         * Reads the status, then the place id, then the list, mirroring writeToParcel. A list
         * written as null by writeStringList comes back as null.
         */
        override fun createFromParcel(parcel: Parcel) =
            GeocodedWaypoint(parcel.readString(), parcel.readString(), parcel.createStringArrayList())
        override fun newArray(size: Int): Array<GeocodedWaypoint?> = arrayOfNulls(size)
    }
}
