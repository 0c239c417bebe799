/*
 * Holds optional voucher, coupon code, booking flow and service type strings plus a required
 * delivery fee. Moshi maps these to JSON keys of the same names, and Android passes them between
 * components as a Parcelable. The parcel layout is fixed at four strings around one double, read
 * and written in the same order.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CouponValidationDto(

    @Json(name = "voucherId")
    var voucherId: kotlin.String? = null,

    @Json(name = "couponCode")
    var couponCode: kotlin.String? = null,

    @Json(name = "deliveryFee")
    var deliveryFee: kotlin.Double,

    @Json(name = "bookingFlowId")
    var bookingFlowId: kotlin.String? = null,

    @Json(name = "serviceType")
    var serviceType: kotlin.String? = null

) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CouponValidationDto> = object : Parcelable.Creator<CouponValidationDto> {
            override fun createFromParcel(parcel: Parcel): CouponValidationDto {
                return CouponValidationDto(parcel)
            }

            override fun newArray(size: Int): Array<CouponValidationDto?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Strings carry their own null marker through writeString and readString, so only the order
     * matters: voucherId, couponCode, deliveryFee, bookingFlowId, serviceType. Swapping any two
     * would misread every later value.
     */
    private constructor(parcel: Parcel) : this(
        voucherId = parcel.readString(),
        couponCode = parcel.readString(),
        deliveryFee = parcel.readDouble(),
        bookingFlowId = parcel.readString(),
        serviceType = parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }
    
    /**
     * deliveryFee is non-null and written as a plain double, with no flag, unlike the nullable
     * doubles in CoordinateDto and CouponDiscountDto.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(voucherId)
        dest.writeString(couponCode)
        dest.writeDouble(deliveryFee)
        dest.writeString(bookingFlowId)
        dest.writeString(serviceType)
    }
}
