/*
 * Holds optional distance and duration values plus start and end addresses. It is read from JSON
 * through snake_case names and passed between Android components as a Parcelable. Each nested
 * MapValueDto is written behind a presence flag, so a null value survives the round trip.
 */
package com.d2d.app.model.googlemap

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

/**
 * @property distance [MapValueDto]
 * @property duration [MapValueDto]
 * @property endAddress String
 * @property startAddress String
 */
@JsonClass(generateAdapter = true)
data class Leg(
  val distance: MapValueDto? = null,
  val duration: MapValueDto? = null,
  @Json(name = "end_address") val endAddress: String? = null,
  @Json(name = "start_address") val startAddress: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes 0 for null, or 1 followed by the nested object's own fields. createFromParcel
        // reads this flag to decide whether to build a MapValueDto.
        if (distance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            distance.writeToParcel(parcel, flags)
        }
        if (duration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            duration.writeToParcel(parcel, flags)
        }
        parcel.writeString(endAddress)
        parcel.writeString(startAddress)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Leg> = Creator()
    }

    class Creator: Parcelable.Creator<Leg> {

        /**
         * The reads must follow writeToParcel exactly: distance flag and body, duration flag and
         * body, end address, then start address. The two flag checks are written differently, but
         * both treat 0 as null.
         */
        override fun createFromParcel(parcel: Parcel) =
            Leg(parcel.readInt().let {
                if(it == 0) null else parcelableCreator<MapValueDto>().createFromParcel(parcel)
               },
                parcel.readInt().let {
                if(it != 0) parcelableCreator<MapValueDto>().createFromParcel(parcel) else null
               },
                parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<Leg?> = arrayOfNulls(size)
    }
}
