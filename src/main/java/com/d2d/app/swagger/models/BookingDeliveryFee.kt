/*
 * Carries a vehicle type id and a list of checkout items, parcelled as the id, then an item count,
 * then each item written by CheckoutItemDto itself.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class BookingDeliveryFee(
    public var vehicleTypeId: String,
    public var items: List<CheckoutItemDto>
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(vehicleTypeId)
        out.writeInt(items.size)
        items.forEach {
            // Each item appends its own fields, and CheckoutItemDto.CREATOR must read them back in
            // the same order.
            it.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int = 0

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<BookingDeliveryFee> = object : Parcelable.Creator<BookingDeliveryFee> {
            override fun createFromParcel(parcel: Parcel): BookingDeliveryFee = BookingDeliveryFee(
                    vehicleTypeId = parcel.readString()!!,
                    items = mutableListOf<CheckoutItemDto>().also { items -> repeat(parcel.readInt()) { items.add(CheckoutItemDto.CREATOR.createFromParcel(parcel)) } }
            )

            override fun newArray(size: Int): Array<BookingDeliveryFee?> = arrayOfNulls(size)
        }
    }
}
