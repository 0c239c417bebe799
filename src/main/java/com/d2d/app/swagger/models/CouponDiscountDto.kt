/*
 * Carries an optional total discount and an optional error message through Moshi JSON and Android
 * parcels.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Coupon application result DTO
 */
@JsonClass(generateAdapter = true)
class CouponDiscountDto(
    val totalDiscount: Double?,
    val errorMessage: String?
) : Parcelable {

    /**
     * Must read in the order writeToParcel writes: an int flag (0 means null), then the double if
     * present, then the string, which may come back null.
     */
    constructor(parcel: Parcel) : this(
        totalDiscount = if (parcel.readInt() == 0) null else parcel.readDouble(),
        errorMessage = parcel.readString()
    )

    override fun describeContents(): Int = 0

    /**
     * For totalDiscount = 5.0 and errorMessage = null the parcel holds 1, 5.0 and a null string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (totalDiscount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(totalDiscount)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(errorMessage)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field Android looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<CouponDiscountDto> {
        override fun createFromParcel(parcel: Parcel): CouponDiscountDto {
            return CouponDiscountDto(parcel)
        }

        override fun newArray(size: Int): Array<CouponDiscountDto?> {
            return arrayOfNulls(size)
        }
    }
}
