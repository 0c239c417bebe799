/*
 * Holds a list of product items and an optional shipping address. Moshi serializes it through a
 * generated adapter, and Android can pass it between components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must keep exactly mirrored order: the item count, then each item, then
 * a 0 or 1 presence flag, then the address only when the flag is 1.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FindProductShippingRateDetailDto (

    /* -- LIST OF ITEMS FOR WHICH TO FIND SHIPPING RATE DETAILS -- */
    var items: List<ProductItemDto>,

    /* Shipping address to use to calculate shipping rate */
    var shippingAddress: AddressDto? = null

) : Parcelable {

    /**
     * Returns 0, so no special content flags are reported for this parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {

        // The count prefix tells createFromParcel how many item records follow. For example, two
        // items write 2 and then two item records.
        out.writeInt(items.size)
        for (item in items) {
            item.writeToParcel(out, flags)
        }
        // The property is a mutable var, so it is copied into a local to let the null check
        // smart-cast.
        val shippingAddress = shippingAddress
        if(shippingAddress == null) out.writeInt(0) else {
            out.writeInt(1)
            shippingAddress.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<FindProductShippingRateDetailDto> {
        override fun createFromParcel(parcel: Parcel): FindProductShippingRateDetailDto {
            val size = parcel.readInt()
            val items = ArrayList<ProductItemDto>(size)
            for (i in 0 until size) {
                items.add(ProductItemDto.CREATOR.createFromParcel(parcel))
            }
            // A flag of 0 gives null. Any other value reads an address record next.
            val shippingAddress = if (parcel.readInt() == 0) null else AddressDto.CREATOR.createFromParcel(parcel)
            return FindProductShippingRateDetailDto(items, shippingAddress)
        }

        override fun newArray(size: Int): Array<FindProductShippingRateDetailDto?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<FindProductShippingRateDetailDto> = Creator()

    }

}
