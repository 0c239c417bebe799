/*
 * Holds a list of cart items and a clearCart flag, read and written by Moshi and moved through
 * Android Parcels by hand-written code. writeToParcel writes the item count, each item and then
 * the flag as 1 or 0. CREATOR reads these back in the same order, so the two must change together.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckoutItems(
    val cartItems: List<CartItemDto>,
    val clearCart: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Items are written without a class name and read back through CartItemDto.CREATOR, so each
     * item must write exactly what that creator reads. An empty list writes only a size of 0
     * before the flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(cartItems.size)
        cartItems.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (clearCart) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckoutItems> = object : Parcelable.Creator<CheckoutItems> {
            override fun createFromParcel(parcel: Parcel): CheckoutItems {
                val size = parcel.readInt()
                val items = ArrayList<CartItemDto>(size)
                repeat(size) {
                    items.add(CartItemDto.CREATOR.createFromParcel(parcel))
                }
                val clearCart = parcel.readInt() != 0
                return CheckoutItems(items, clearCart)
            }

            override fun newArray(size: Int): Array<CheckoutItems?> {
                return arrayOfNulls(size)
            }
        }
    }
}
