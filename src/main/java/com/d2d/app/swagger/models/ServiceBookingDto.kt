/*
 * Holds one service booking that Moshi can serialize and Android can pass through a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: the strings,
 * then the address as a nested LatLngDto, then an int flag followed by the service only when it is
 * present, then the contact number.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServiceBookingDto(
    val id: String,
    val createdAt: String?,
    val updatedAt: String?,
    val status: String,
    val paymentMethod: String,
    val serviceBookingNumber: String?,
    val address: LatLngDto,
    val requestedDate: String?,
    val note: String?,
    val service: ServiceDto?,
    val contactNumber: String?,
) : Parcelable {
    /**
     * Reading mirrors writeToParcel step for step, so any change to field order must be made in
     * both. The !! reads throw if id, status or paymentMethod arrive as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        LatLngDto.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        // A leading int flag marks whether a service follows
        if (parcel.readInt() == 0) null else ServiceDto.CREATOR.createFromParcel(parcel),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(status)
        parcel.writeString(paymentMethod)
        parcel.writeString(serviceBookingNumber)
        // The address is non-null, so it is written with no presence flag, and the reader expects
        // it to always be there.
        address.writeToParcel(parcel, flags)
        parcel.writeString(requestedDate)
        parcel.writeString(note)
        val service = this.service
        if (service == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            service.writeToParcel(parcel, flags)
        }
        parcel.writeString(contactNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServiceBookingDto> {
        override fun createFromParcel(parcel: Parcel): ServiceBookingDto {
            return ServiceBookingDto(parcel)
        }

        override fun newArray(size: Int): Array<ServiceBookingDto?> {
            return arrayOfNulls(size)
        }
    }
}
