/*
 * Models a booking flow (coupon, payment method, totals, bookings and vehicle type) as a Moshi
 * JSON type that Android can also pass around as a Parcelable. The secondary constructor must read
 * fields in exactly the order writeToParcel writes them, so any change to the fields has to be
 * made in both.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookingFlowsDto(
    val id: String,
    val couponCode: String?,
    val paymentMethod: String?,
    val couponTotal: String?,
    val subTotal: Double?,
    val total: Double?,
    val bookings: List<BookingDto>?,
    val vehicleTypeId: String?
) : Parcelable {
    /**
     * An int flag comes before each nullable Double and before the list, and a 0 flag means no
     * value follows: a subtotal of 12.5 arrives as 1 then 12.5, while a missing one arrives as
     * just 0.
     */
    constructor(source: Parcel) : this(
        source.readString() as String,
        source.readString(),
        source.readString(),
        source.readString(),
        if (source.readInt() == 0) null else source.readDouble(),
        if (source.readInt() == 0) null else source.readDouble(),
        if (source.readInt() == 0) null else {
            val listSize = source.readInt()
            val list = kotlin.collections.ArrayList<BookingDto>(listSize)
            for (i in 0 until listSize) {
                list.add(BookingDto.CREATOR.createFromParcel(source))
            }
            list
        },
        source.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(couponCode)
            writeString(paymentMethod)
            writeString(couponTotal)
            writeInt(if (subTotal == null) 0 else 1)
            if (subTotal != null){
                writeDouble(subTotal)
            }
            writeInt(if (total == null) 0 else 1)
            if (total != null){
                writeDouble(total)
            }
            writeInt(if (bookings == null) 0 else 1)
            if (bookings != null){
                // The size comes first so the reader knows how many BookingDto entries to read; an
                // empty list writes 1 then 0 and comes back as an empty list, not null.
                writeInt(bookings!!.size)
                bookings!!.forEach { it.writeToParcel(dest, flags) }
            }
            writeString(vehicleTypeId)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookingFlowsDto> = object : Parcelable.Creator<BookingFlowsDto> {
            override fun createFromParcel(source: Parcel): BookingFlowsDto = BookingFlowsDto(source)

            override fun newArray(size: Int): Array<BookingFlowsDto?> = arrayOfNulls(size)
        }
    }
}
