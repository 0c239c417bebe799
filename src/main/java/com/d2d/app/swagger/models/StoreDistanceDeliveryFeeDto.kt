/*
 * Holds one store's optional delivery fee, distance and estimated time, keyed by a non-null store
 * id, converted to and from JSON by Moshi and passed as a Parcelable. writeToParcel emits the flag
 * and double for each optional value and then the id. createFromParcel must consume them in
 * exactly that order.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StoreDistanceDeliveryFeeDto(
    val deliveryFee: Double? = null,
    val distance: Double? = null,
    val estimatedTime: Double? = null,
    val storeId: String,
) : Parcelable {

    // Each nullable value is preceded by a presence flag (0 = null, 1 = value follows).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (deliveryFee == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(deliveryFee)
        }
        if (distance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(distance)
        }
        if (estimatedTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(estimatedTime)
        }
        // storeId is written last with no flag, because it is non-null.
        parcel.writeString(storeId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StoreDistanceDeliveryFeeDto> {
        override fun createFromParcel(parcel: Parcel): StoreDistanceDeliveryFeeDto {
            // Each readInt decides whether a readDouble follows. For example, deliveryFee=2.5 with
            // distance and estimatedTime null is written as 1, 2.5, 0, 0. Reading it back, the
            // second and third flags are 0, so no double is read for them.
            return StoreDistanceDeliveryFeeDto(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<StoreDistanceDeliveryFeeDto?> {
            return arrayOfNulls(size)
        }
    }
}
