/*
 * Holds five required order and favourite counts, read from JSON through its generated Moshi
 * adapter and passed between Android components as a Parcelable.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DashboardDto(
val allOrdersCount: Int,
val completedOrdersCount: Int,
val activeOrdersCount: Int,
val shopFavouritesCount: Int,
val productFavouritesCount: Int
): Parcelable {
override fun describeContents(): Int = 0

/**
 * Writes in constructor order, which createFromParcel relies on because it reads positionally;
 * swapping two writes would silently swap the counts.
 */
override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(allOrdersCount)
        parcel.writeInt(completedOrdersCount)
        parcel.writeInt(activeOrdersCount)
        parcel.writeInt(shopFavouritesCount)
        parcel.writeInt(productFavouritesCount)
    }

class Creator : Parcelable.Creator<DashboardDto> {
    override fun createFromParcel(parcel: Parcel): DashboardDto = DashboardDto(parcel.readInt(), parcel.readInt(),
        parcel.readInt(), parcel.readInt(), parcel.readInt())

    override fun newArray(size: Int): Array<DashboardDto?> = arrayOfNulls(size)
}

companion object {
    @JvmField val CREATOR: Parcelable.Creator<DashboardDto> = Creator()
}
}
