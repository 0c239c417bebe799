/*
 * Carries one shop's cart items and chosen shipping option between Android components as a Parcel.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order.
 */
package com.d2d.app.model

import android.os.Parcel
import android.os.Parcelable
import com.d2d.app.swagger.models.CartItemDto
import com.d2d.app.swagger.models.ShippingOptionDto
import com.d2d.app.swagger.models.ShopDto

data class CheckoutShop(
    val shop: ShopDto,
    val cartItems: List<CartItemDto>,
    var shippingOption: ShippingOptionDto? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        ShopDto.CREATOR.createFromParcel(parcel),
        List(parcel.readInt()) { CartItemDto.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else ShippingOptionDto.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        shop.writeToParcel(parcel, i)
        parcel.writeInt(cartItems.size)
        cartItems.forEach {
            it.writeToParcel(parcel, i)
        }
        val option = shippingOption
        // A 0 or 1 flag is written before the optional shipping option, so the constructor knows
        // whether a ShippingOptionDto follows.
        if(option == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            option.writeToParcel(parcel, i)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CheckoutShop> {
        override fun createFromParcel(parcel: Parcel) = CheckoutShop(parcel)

        override fun newArray(size: Int) = arrayOfNulls<CheckoutShop>(size)
    }
}
