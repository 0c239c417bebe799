/*
 * Parcelable data class holding three nullable Double counts for dashboard badges, also annotated
 * for a generated Moshi adapter. Each count is stored in the parcel as an int presence flag,
 * followed by the double only when the flag is 1. Reading mirrors that order field by field.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DashboardBadgeDto (

    @Json(name = "totalActiveDelivery")
    val totalActiveDelivery: kotlin.Double?,

    @Json(name = "totalActiveService")
    val totalActiveService: kotlin.Double?,

    @Json(name = "totalActiveProduct")
    val totalActiveProduct: kotlin.Double?

) : Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DashboardBadgeDto> = object : Parcelable.Creator<DashboardBadgeDto> {
            override fun createFromParcel(source: Parcel): DashboardBadgeDto = DashboardBadgeDto(source)
            override fun newArray(size: Int): Array<DashboardBadgeDto?> = arrayOfNulls(size)
        }
    }

    /**
     * Arguments are evaluated in order, so each flag is read right before its own double. A flag
     * of 0 yields null and reads nothing more for that field.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
        parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
        parcel.readInt().let { if (it == 0) null else parcel.readDouble() }
    )

    override fun describeContents(): Int = 0

    /**
     * For example, the values null, 3.0 and null are written as the sequence 0, 1, 3.0, 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        if (totalActiveDelivery == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(totalActiveDelivery)
        }
        if (totalActiveService == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(totalActiveService)
        }
        if (totalActiveProduct == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(totalActiveProduct)
        }
    }
}
