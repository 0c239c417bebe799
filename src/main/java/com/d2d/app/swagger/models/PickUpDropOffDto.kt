/*
 * Holds a trip's pick-up and drop-off points, vehicle type and return flag, and serializes them to
 * JSON through the generated adapter and to an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order: pick-up, drop-off, vehicle
 * type, then the return flag.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PickUpDropOffDto (

    val pickUp: LatLngDto?,

    val dropOff: LatLngDto?,

    val vehicleTypeId: String? = null,

    val hasReturn: Boolean? = false

) : Parcelable {

    // Nullable values are written as a presence flag followed by the value.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (pickUp == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            pickUp.writeToParcel(parcel, flags)
        }
        if (dropOff == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            dropOff.writeToParcel(parcel, flags)
        }
        // No presence flag is written here, because writeString records null itself and readString
        // returns it as null.
        parcel.writeString(vehicleTypeId)
        if (hasReturn == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A non-null hasReturn takes two ints: the flag 1, then 1 or 0. This way false reads
            // back as false rather than null.
            parcel.writeInt(if (hasReturn) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PickUpDropOffDto> {
        override fun createFromParcel(parcel: Parcel): PickUpDropOffDto {
            return PickUpDropOffDto(
                if (parcel.readInt() == 0) null else LatLngDto.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else LatLngDto.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt()!=0) parcel.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<PickUpDropOffDto?> {
            return arrayOfNulls(size)
        }
    }
}
