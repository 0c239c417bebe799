/*
 * Holds a service checkout request that Moshi can serialize and Android can pass through a Parcel.
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them, and an int
 * flag of 0 or 1 comes before the optional address. The companion exposes the static CREATOR field
 * that Android looks up. It also has a factory that leaves coupon, voucher and contact number
 * null.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServiceCheckoutDto(
    var address: LatLngDto?,
    var couponCode: String?,
    var voucherId: String?,
    var note: String?,
    var paymentMethod: String = "cod",
    var requestedDate: String?,
    var numberOfUnits: Int,
    var serviceId: String,
    var contactNumber: String?,
) : Parcelable {
    /**
     * paymentMethod and serviceId are read with !!, so a null string in either slot throws.
     * numberOfUnits is read as a plain int with no range check.
     */
    constructor(parcel: Parcel) : this(
        // A leading int flag marks whether an address follows
        if (parcel.readInt() == 0) null else LatLngDto.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copying the var into a local lets Kotlin smart-cast it past the null check. For example,
        // a null address writes only 0, and the reader then goes straight on to couponCode.
        val address = this.address
        if (address == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            address.writeToParcel(parcel, flags)
        }
        parcel.writeString(couponCode)
        parcel.writeString(voucherId)
        parcel.writeString(note)
        parcel.writeString(paymentMethod)
        parcel.writeString(requestedDate)
        parcel.writeInt(numberOfUnits)
        parcel.writeString(serviceId)
        parcel.writeString(contactNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServiceCheckoutDto> = object : Parcelable.Creator<ServiceCheckoutDto> {
            override fun createFromParcel(parcel: Parcel): ServiceCheckoutDto {
                return ServiceCheckoutDto(parcel)
            }

            override fun newArray(size: Int): Array<ServiceCheckoutDto?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * paymentMethod is not passed, so the result carries its default value.
         */
        fun serviceCheckoutBeforeReview(
            address: LatLngDto,
            note: String?,
            requestedDate: String?,
            numberOfUnits: Int,
            serviceId: String,
        ): ServiceCheckoutDto {
            return ServiceCheckoutDto(
                address = address,
                couponCode = null,
                voucherId = null,
                note = note,
                requestedDate = requestedDate,
                numberOfUnits = numberOfUnits,
                serviceId = serviceId,
                contactNumber = null,
            )
        }
    }
}
