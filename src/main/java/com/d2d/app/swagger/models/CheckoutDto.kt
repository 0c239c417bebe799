/*
 * Defines the checkout request body, which is sent as JSON through the generated Moshi adapter and
 * passed between Android components as a Parcelable. The parcel form is a fixed sequence: strings
 * in declaration order, then the address behind a presence int, two more strings, the item count
 * followed by each item, and `clearCart` as a presence int plus a value int. `writeToParcel` and
 * `Creator.createFromParcel` must keep this exact order, because the parcel carries no field
 * names.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Moshi finds the generated `CheckoutDtoJsonAdapter` through this annotation, so any change to the
 * constructor changes how that adapter calls it.
 */
@JsonClass(generateAdapter = true)
public data class CheckoutDto(
    public var paymentMethod: kotlin.String = "cod",
    public var vehicleTypeId: kotlin.String? = null,
    public var pickUpNumber: kotlin.String? = null,
    public var couponCode: kotlin.String? = null,
    public var voucherId: kotlin.String? = null,
    public var dropOffAt: kotlin.String? = null,
    public var shippingAddress: AddressDto? = null,
    public var note: kotlin.String? = null,
    public var returnBookingNumber: kotlin.String? = null,
    public var items: kotlin.collections.List<CheckoutItemDto>,
    public var clearCart: kotlin.Boolean? = false
) : Parcelable {

    public companion object {

        @JvmField
        public val CREATOR: Parcelable.Creator<CheckoutDto> = Creator()

        /**
        * Builds a product checkout; vehicle type, pick-up number and return booking number stay unset.
        */
        public fun productCheckoutDto(
            items: kotlin.collections.List<CheckoutItemDto>,
            shippingAddress: AddressDto?,
            couponCode: kotlin.String? = null,
            voucherId: kotlin.String? = null,
            dropOffAt: kotlin.String? = null,
            note: kotlin.String? = null,
            paymentMethod: kotlin.String = "cod",
            clearCart: kotlin.Boolean = true
        ): CheckoutDto = CheckoutDto(
                paymentMethod = paymentMethod,
                couponCode = couponCode,
                voucherId = voucherId,
                dropOffAt = dropOffAt,
                shippingAddress = shippingAddress,
                note = note,
                items = items,
                clearCart = clearCart,
            )
    }

    public class Creator : Parcelable.Creator<CheckoutDto> {
        /**
         * Reads fields in the same order `writeToParcel` writes them. For example, a leading int
         * of 0 before the address yields null and skips the address read entirely.
         */
        override fun createFromParcel(parcel: Parcel): CheckoutDto =
            CheckoutDto(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else AddressDto.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString(),
                    (0 until parcel.readInt()).map{ CheckoutItemDto.CREATOR.createFromParcel(parcel) },
                    if (parcel.readInt() == 0) null else (parcel.readInt() != 0)
            )

        override fun newArray(size: Int): Array<CheckoutDto?> = arrayOfNulls(size)
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.paymentMethod)
        parcel.writeString(this.vehicleTypeId)
        parcel.writeString(this.pickUpNumber)
        parcel.writeString(this.couponCode)
        parcel.writeString(this.voucherId)
        parcel.writeString(this.dropOffAt)
        // A presence int of 0 or 1 precedes the address so the reader knows whether nested address
        // data follows.
        val _shippingAddress_cached = this.shippingAddress
        if (_shippingAddress_cached == null) parcel.writeInt(0)
        else { parcel.writeInt(1)
            _shippingAddress_cached.writeToParcel(parcel, flags) }
        parcel.writeString(this.note)
        parcel.writeString(this.returnBookingNumber)
        val _items_cached = this.items
        // The size prefix tells `createFromParcel` how many items to read back.
        parcel.writeInt(_items_cached.size)
        for (item in _items_cached) {
            item.writeToParcel(parcel, flags)
        }
        val _clearCart_cached = this.clearCart
        // This mirrors the two-int encoding that `createFromParcel` expects for `clearCart`.
        if (_clearCart_cached == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (_clearCart_cached) 1 else 0)
        }
    }
}
