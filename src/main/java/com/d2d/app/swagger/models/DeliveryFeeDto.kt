/*
 * Holds a delivery fee total plus optional vehicle details, with JSON via a Moshi generated
 * adapter. writeToParcel and createFromParcel must read and write the fields in the same order.
 * The nullable nested icon is preceded by a presence flag.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)

data class DeliveryFeeDto(
    val totalDeliveryFee: Double,
    val vehicleTypeId: String?,
    val vehicleType: String?,
    val vehicleIcon: FileDto?,
    val vehicleDescription: String?
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(totalDeliveryFee)
        dest.writeString(vehicleTypeId)
        dest.writeString(vehicleType)
        // An int flag precedes the icon, 0 for null and 1 for present, because a nested Parcelable
        // cannot itself mark absence.
        if (vehicleIcon == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      vehicleIcon.writeToParcel(dest, flags)
    }
        dest.writeString(vehicleDescription)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DeliveryFeeDto> {
            // Reads the fields in the write order; a null icon is stored as 0, then the
            // description follows.
            override fun createFromParcel(source: Parcel): DeliveryFeeDto = DeliveryFeeDto(
            source.readDouble(),
            source.readString(),
            source.readString(),
            if (source.readInt() == 0) null else FileDto.CREATOR.createFromParcel(source),
            source.readString()
            )

            override fun newArray(size: Int): Array<DeliveryFeeDto?> = arrayOfNulls(size)
        }
    }
}
