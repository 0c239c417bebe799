/*
 * Carries one checkout item's drop-off and pick-up locations with its item price, delivery fee and
 * exchange total. Moshi's generated adapter turns it into JSON, and it can pass between Android
 * components as a Parcelable. Each nullable field goes into the parcel as an int flag (0 for null,
 * 1 for present), followed by the value when present. The private parcel constructor reads the
 * fields back in exactly the same order, so any change to one side must be matched on the other.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckOutItemWithDeliveryFee (

    val dropOff: LatLngDto? = null,

    val pickUp: LatLngDto? = null,

    val itemPrice: Double? = null,

    val deliveryFee: Double? = null,

    val totalExchange: Double? = null

) : Parcelable {
    /**
     * Field order here is dropOff, pickUp, itemPrice, deliveryFee, totalExchange, and it must
     * match the reads in the private constructor. A 1 or 0 flag is needed before each value
     * because writeDouble and a nested write cannot record null themselves.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (dropOff == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The nested LatLngDto writes its own fields inline, and the reading side rebuilds it
            // with LatLngDto.CREATOR from the same position.
            dropOff.writeToParcel(out, flags)
        }
        if (pickUp == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            pickUp.writeToParcel(out, flags)
        }
        if (itemPrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(itemPrice)
        }
        if (deliveryFee == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(deliveryFee)
        }
        if (totalExchange == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(totalExchange)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CheckOutItemWithDeliveryFee> {
            override fun createFromParcel(inParcel: Parcel) = CheckOutItemWithDeliveryFee(inParcel)

            override fun newArray(size: Int) = arrayOfNulls<CheckOutItemWithDeliveryFee?>(size)
        }
    }

    /**
     * Each flag is read before its value. For example, the sequence 0, 0, 1, 2.5, 0, 0 yields null
     * locations, itemPrice 2.5, and null fee and total.
     */
    private constructor(inParcel: Parcel) : this(
        dropOff = if (inParcel.readInt() == 0) null else com.d2d.app.swagger.models.LatLngDto.CREATOR.createFromParcel(inParcel),
        pickUp = if (inParcel.readInt() == 0) null else com.d2d.app.swagger.models.LatLngDto.CREATOR.createFromParcel(inParcel),
        itemPrice = if (inParcel.readInt() == 0) null else inParcel.readDouble(),
        deliveryFee = if (inParcel.readInt() == 0) null else inParcel.readDouble(),
        totalExchange = if (inParcel.readInt() == 0) null else inParcel.readDouble()
    )
}
