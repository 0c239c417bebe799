/*
 * Wraps a single non-null total discount for Moshi JSON and Android parcels; the parcel holds just
 * that double, with no null flag before it.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CouponDto(
    val totalDiscount: Double
) : Parcelable {

    /**
     * Reads the one double that writeToParcel writes, so both methods must change together if a
     * field is added.
     */
    constructor(parcel: Parcel) : this(
        totalDiscount = parcel.readDouble()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(totalDiscount)
    }

    companion object CREATOR : Parcelable.Creator<CouponDto> {
        override fun createFromParcel(parcel: Parcel): CouponDto {
            return CouponDto(parcel)
        }

        override fun newArray(size: Int): Array<CouponDto?> {
            return arrayOfNulls(size)
        }
    }

}
