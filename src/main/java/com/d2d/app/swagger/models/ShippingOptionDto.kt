/*
 * Parcelable shipping choice read from JSON by Moshi. The Parcel constructor reads id, handler,
 * minDays, maxDays and cost in exactly the order writeToParcel writes them.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * A shipping choice for a checkout, delivered in minDays to maxDays for cost.
 */
@JsonClass(generateAdapter = true)
data class ShippingOptionDto(
    val id: String,
    val handler: String,
    val minDays: Int,
    val maxDays: Int,
    val cost: Double
) : Parcelable {
    /**
     * The reads must stay in step with writeToParcel. Swapping minDays and maxDays on one side
     * would silently swap the values, since both are ints.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(handler)
        parcel.writeInt(minDays)
        parcel.writeInt(maxDays)
        parcel.writeDouble(cost)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShippingOptionDto> {
        override fun createFromParcel(parcel: Parcel): ShippingOptionDto {
            return ShippingOptionDto(parcel)
        }

        /**
         * arrayOfNulls gives a sized array for the platform to fill.
         */
        override fun newArray(size: Int): Array<ShippingOptionDto?> {
            return arrayOfNulls(size)
        }
    }
}
