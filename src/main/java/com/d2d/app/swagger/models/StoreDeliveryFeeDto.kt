/*
 * Carries a drop-off coordinate and a store id, converted to and from JSON by Moshi and passed
 * between Android components as a Parcelable. writeToParcel and createFromParcel must handle
 * dropOff first and storeId second.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StoreDeliveryFeeDto(
    val dropOff: LatLng,
    val storeId: String
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(dropOff, flags)
        parcel.writeString(storeId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StoreDeliveryFeeDto> {
        override fun createFromParcel(parcel: Parcel): StoreDeliveryFeeDto {
            // Values are read back in write order, and !! throws if either comes back null,
            // because both constructor parameters are non-null.
            return StoreDeliveryFeeDto(
                parcel.readParcelable(StoreDeliveryFeeDto::class.java.classLoader)!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<StoreDeliveryFeeDto?> {
            return arrayOfNulls(size)
        }
    }
}
