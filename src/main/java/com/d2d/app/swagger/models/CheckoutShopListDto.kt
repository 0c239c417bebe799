/*
 * Carries a list of checkout shops and an optional shipping address through Android Parcels.
 * writeToParcel puts a presence flag before each nullable field, 0 for absent and 1 for present.
 * CREATOR.createFromParcel must read the same flags and records in the same order, because a
 * Parcel holds no field names.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.d2d.app.model.CheckoutShop

data class CheckoutShopListDto(
    var checkoutShopList: List<CheckoutShop>?,
    var shippingAddress: AddressDto? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes only 0, while an empty list writes 1 and then size 0, so the two
        // cases stay distinct after a round trip.
        if (checkoutShopList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count tells the reader how many shop records follow; with two shops the stream
            // is 1, 2, shop, shop.
            parcel.writeInt(checkoutShopList!!.size)
            for (checkoutShop in checkoutShopList!!) {
                checkoutShop.writeToParcel(parcel, flags)
            }
        }

        if (shippingAddress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            shippingAddress!!.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<CheckoutShopListDto> {
        override fun createFromParcel(parcel: Parcel): CheckoutShopListDto {
            val checkoutShopList: ArrayList<CheckoutShop>? = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<CheckoutShop>(size).apply {
                    for (itemIndex in 0 until size) {
                        add(CheckoutShop.createFromParcel(parcel))
                    }
                }
            }

            return CheckoutShopListDto(
                checkoutShopList = checkoutShopList,
                shippingAddress = if (parcel.readInt() == 0) null else AddressDto.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<CheckoutShopListDto?> {
            return arrayOfNulls(size)
        }
    }
}
