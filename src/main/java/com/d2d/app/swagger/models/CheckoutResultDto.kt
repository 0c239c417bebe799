/*
 * Holds the result of a cart checkout, read from JSON by Moshi and moved through Android Parcels
 * by hand-written code. In the parcel, every nullable field that is not a String is preceded by 1
 * when present and 0 when null. String fields rely on Parcel's own null handling for writeString
 * and readString. createFromParcel must read the values in exactly the order writeToParcel writes
 * them.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

/**
 * Result from cart checkout.
 */
@JsonClass(generateAdapter = true)
data class CheckoutResultDto(
        val id: String,
        val bookingFlows: List<BookingFlowsDto>?,
        val paymentMethod: String?,
        val transactionId: String?,
        val returnBookingNumber: String?,
        val total: Double?,
        val data: PaywayDataDto?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // An empty list writes 1 and then a size of 0, so it reads back as an empty list rather
        // than null.
        if (bookingFlows == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(bookingFlows.size)
            bookingFlows.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(paymentMethod)
        parcel.writeString(transactionId)
        parcel.writeString(returnBookingNumber)
        // For example, a total of 12.5 writes 1 followed by 12.5, while null writes only 0, and on
        // reading a 0 the code skips readDouble.
        if (total == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(total)
        }
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckoutResultDto> = object : Parcelable.Creator<CheckoutResultDto> {
            override fun createFromParcel(parcel: Parcel): CheckoutResultDto {
                // id is non-null and is always written. A null here means the parcel was not
                // produced by writeToParcel, and the !! then throws a NullPointerException.
                val id = parcel.readString()!!
                val hasBookingFlows = parcel.readInt() != 0
                val bookingFlows = if (hasBookingFlows) {
                    val size = parcel.readInt()
                    ArrayList<BookingFlowsDto>(size).apply {
                        repeat(size) {
                            add(BookingFlowsDto.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else null
                val paymentMethod = parcel.readString()
                val transactionId = parcel.readString()
                val returnBookingNumber = parcel.readString()
                val hasTotal = parcel.readInt() != 0
                val total = if (hasTotal) parcel.readDouble() else null
                val hasData = parcel.readInt() != 0
                // When reading, PaywayDataDto's creator comes from parcelize's parcelableCreator,
                // while writing calls data.writeToParcel directly.
                val data = if (hasData) parcelableCreator<PaywayDataDto>().createFromParcel(parcel) else null
                return CheckoutResultDto(
                    id,
                    bookingFlows,
                    paymentMethod,
                    transactionId,
                    returnBookingNumber,
                    total,
                    data
                )
            }

            override fun newArray(size: Int): Array<CheckoutResultDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
