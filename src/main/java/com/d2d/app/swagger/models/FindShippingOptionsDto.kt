/*
 * Carries the product items and an optional shipping address in a query for shipping options. It
 * is mapped to JSON by a Moshi-generated adapter and sent through Android Parcels. Parcel writes
 * and reads follow one layout that both sides must share: an item count, the items, a presence
 * flag of 0 or 1, and the address only when the flag is 1.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FindShippingOptionsDto (

    /* -- LIST OF ITEMS FOR WHICH TO FIND SHIPPING RATE DETAILS -- */
    var items: List<ProductItemDto>,

    /* Shipping address to use to calculate shipping rate */
    var shippingAddress: AddressDto? = null

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {

        // Writing the size first lets the reader preallocate the list and stop after exactly that
        // many records. An empty list writes only 0.
        out.writeInt(items.size)
        for (item in items) {
            item.writeToParcel(out, flags)
        }
        // The local copy lets the compiler smart-cast the mutable property after the null check.
        val shippingAddress = shippingAddress
        if(shippingAddress == null) out.writeInt(0) else {
            out.writeInt(1)
            shippingAddress.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<FindShippingOptionsDto> {
        override fun createFromParcel(parcel: Parcel): FindShippingOptionsDto {
            val size = parcel.readInt()
            val items = ArrayList<ProductItemDto>(size)
            for (i in 0 until size) {
                items.add(ProductItemDto.CREATOR.createFromParcel(parcel))
            }
            // Reads the presence flag written above. Only 0 means absent, and any other value is
            // followed by an address record.
            val shippingAddress = if (parcel.readInt() == 0) null else AddressDto.CREATOR.createFromParcel(parcel)
            return FindShippingOptionsDto(items, shippingAddress)
        }

        override fun newArray(size: Int): Array<FindShippingOptionsDto?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<FindShippingOptionsDto> = Creator()

    }
}
