/*
 * Groups a list of cart items under an optional shop so they can be passed between Android
 * components as a Parcelable. writeToParcel writes a presence flag and the shop, then the item
 * count and each item in turn. The constructor reads the same sequence back through the ShopDto
 * and CartItemDto creators.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable

data class CartItemByShops(
    val shop: ShopDto?,
    var cartItem: List<CartItemDto>
) : Parcelable {
    constructor(source: Parcel) : this(
        if (source.readInt() == 0) null else ShopDto.CREATOR.createFromParcel(source),
        kotlin.run {
            // items are written back to back after their count, without per-item markers
            val listSize = source.readInt()
            val list = kotlin.collections.ArrayList<CartItemDto>(listSize)
            for (i in 0 until listSize) {
                list.add(CartItemDto.CREATOR.createFromParcel(source))
            }
            list
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(if (shop == null) 0 else 1)
            if (shop != null){
                shop!!.writeToParcel(this, flags)
            }
            // cartItem cannot be null, so unlike the shop it gets no presence flag: two items
            // write 2 followed by each item's data, and an empty list writes only 0.
            writeInt(cartItem.size)
            for (i in cartItem.indices){
                cartItem[i].writeToParcel(this, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CartItemByShops> = object : Parcelable.Creator<CartItemByShops> {
            override fun createFromParcel(source: Parcel): CartItemByShops = CartItemByShops(source)

            override fun newArray(size: Int): Array<CartItemByShops?> = arrayOfNulls(size)
        }
    }
}
