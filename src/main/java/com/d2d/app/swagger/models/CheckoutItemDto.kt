/*
 * Holds one checkout entry: the pick-up and drop-off points, item details, recipient, product and
 * shipping choice, return flags and fees. It is a mutable data class that Moshi maps to JSON and
 * Android passes between components as a Parcelable. The companion factories build entries for
 * product purchases or for the return leg of a delivery. CREATOR rebuilds an instance through the
 * Parcel constructor, which must read fields in exactly the order writeToParcel writes them.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the JSON adapter, and fields absent from the JSON keep the defaults declared
 * below, such as the itemType and itemWeight strings.
 */
@JsonClass(generateAdapter = true)
data class CheckoutItemDto(
    var dropOff: LatLngDto? = null,
    var pickUp: LatLngDto? = null,
    var itemType: String? = "Document",
    var itemPrice: Double? = null,
    var itemWeight: String? = "< 5kg",
    var deliveryNote: String? = null,
    var recipientName: String? = null,
    var recipientPhone: String? = null,
    var quantity: Int? = null,
    var productId: String? = null,
    var shippingOptionId: String? = null,
    var hasReturn: Boolean = false,
    var isReturn: Boolean = false,
    var deliveryFee: Double = 0.0,
    var totalExchange: Double = 0.0,
    var index: Int? = null,
) : Parcelable {

    // Nullable values are preceded by an int flag: 0 = null, 1 = present
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else LatLngDto.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else LatLngDto.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readDouble(),
        parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Only quantity and productId are copied from the cart item, shippingOptionId is taken from
         * the parameter, and every other field keeps its default.
         */
        fun checkoutProductItemWithCartItem(
            cartItem: CartItemDto,
            shippingOptionId: String? = null
        ) = CheckoutItemDto(
            quantity = cartItem.quantity,
            productId = cartItem.product.id,
            shippingOptionId = shippingOptionId
        )

        /**
         * Works like the cart-based factory but takes plain values, so hasReturn and isReturn stay
         * false and both fees stay 0.0.
         */
        fun checkoutProductItem(
            quantity: Int, productId: String, shippingOptionId: String?
        ) = CheckoutItemDto(
            quantity = quantity, productId = productId, shippingOptionId = shippingOptionId
        )

        /**
         * Swaps pickUp and dropOff so the item travels back, forces isReturn to true and clears
         * index to null. A non-null phoneNumber replaces recipientPhone. For example, a checkout
         * from A to B with phone "p", called without a phone, yields B to A still with "p".
         */
        fun createReturnCheckout(
            checkout: CheckoutItemDto,
            phoneNumber: String? = null
        ) = CheckoutItemDto(
            checkout.pickUp,
            checkout.dropOff,
            checkout.itemType,
            checkout.itemPrice,
            checkout.itemWeight,
            checkout.deliveryNote,
            checkout.recipientName,
            phoneNumber ?: checkout.recipientPhone,
            checkout.quantity,
            checkout.productId,
            checkout.shippingOptionId,
            checkout.hasReturn,
            true,
            checkout.deliveryFee,
            checkout.totalExchange,
            null
        )

        // create parcelable
        @JvmField
        val CREATOR: Parcelable.Creator<CheckoutItemDto> =
            object : Parcelable.Creator<CheckoutItemDto> {
                // Delegates to the Parcel constructor, which consumes fields in the order
                // writeToParcel produced them.
                override fun createFromParcel(inParcel: Parcel) = CheckoutItemDto(inParcel)

                override fun newArray(size: Int): Array<CheckoutItemDto?> = arrayOfNulls(size)
            }
    }

    /**
     * Each nullable non-String value is preceded by a 0/1 flag, while strings go straight to
     * writeString because it accepts null. Any change to this order or to the flags must be
     * mirrored in the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val item = dropOff
        if (item == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The nested LatLngDto writes its fields inline with no class name, so the reader must
            // call LatLngDto.CREATOR directly.
            item.writeToParcel(dest, flags)
        }
        val item2 = pickUp
        if (item2 == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            item2.writeToParcel(dest, flags)
        }
        dest.writeString(itemType)
        val item3 = itemPrice
        if (item3 == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(item3)
        }
        dest.writeString(itemWeight)
        dest.writeString(deliveryNote)
        dest.writeString(recipientName)
        dest.writeString(recipientPhone)
        val item4 = quantity
        if (item4 == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(item4)
        }
        dest.writeString(productId)
        dest.writeString(shippingOptionId)
        // The booleans are stored as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (hasReturn) 1 else 0)
        dest.writeInt(if (isReturn) 1 else 0)
        dest.writeDouble(deliveryFee)
        dest.writeDouble(totalExchange)
        val item5 = index
        if (item5 == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(item5)
        }
    }
}
