/*
 * Holds one order as received from the API and lets it travel between Android components as a
 * Parcel, while the annotation has Moshi generate its JSON adapter. The private Parcel constructor
 * must read fields in exactly the order writeToParcel writes them. Each nullable address or number
 * is preceded by an int flag, 0 for null and 1 for present. The nested address and shop are
 * written inline by their own writeToParcel and read back through their CREATOR objects.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderDto(
    val id: String,
    val createdAt: String,
    val orderNumber: String,
    val shippingTotal: kotlin.Double,
    val shippingAddress: AddressDto?,
    val completedAt: String?,
    val status: String,
    val subTotal: kotlin.Double?,
    val total: kotlin.Double?,
    val reviewed: Boolean,
    val store: ShopDto,
    val paymentMethod: String,
    val paymentStatus: String
) : Parcelable {

    /**
     * Android finds this creator by the name CREATOR when it rebuilds an OrderDto from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<OrderDto> {
        override fun newArray(size: Int) : Array<OrderDto?> = arrayOfNulls(size)
        override fun createFromParcel(dest: Parcel) = OrderDto(dest)
    }

    /**
     * The !! on required strings throws if that slot holds null, which happens when the read order
     * drifts from the write order.
     */
    private constructor(dest: Parcel) : this(
        id = dest.readString()!!,
        createdAt = dest.readString()!!,
        orderNumber = dest.readString()!!,
        shippingTotal = dest.readDouble(),
        shippingAddress = if (dest.readInt() == 0) null else AddressDto.CREATOR.createFromParcel(dest),
        completedAt = dest.readString(),
        status = dest.readString()!!,
        subTotal = if (dest.readInt() == 0) null else dest.readDouble(),
        total = if (dest.readInt() == 0) null else dest.readDouble(),
        reviewed = dest.readInt() != 0,
        store = ShopDto.CREATOR.createFromParcel(dest),
        paymentMethod = dest.readString()!!,
        paymentStatus = dest.readString()!!
    )

    override fun describeContents() = 0

    /**
     * completedAt needs no flag because writeString stores a null string directly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(createdAt)
        dest.writeString(orderNumber)
        dest.writeDouble(shippingTotal)
        // The flag lets the reader skip calling AddressDto.CREATOR when no address was written.
        if (shippingAddress == null) dest.writeInt(0) else {
            dest.writeInt(1)
            shippingAddress.writeToParcel(dest, flags)
        }
        dest.writeString(completedAt)
        dest.writeString(status)
        if (subTotal == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeDouble(subTotal)
        }
        if (total == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeDouble(total)
        }
        // The Boolean is stored as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (reviewed) 1 else 0)
        store.writeToParcel(dest, flags)
        dest.writeString(paymentMethod)
        dest.writeString(paymentStatus)
    }
}
