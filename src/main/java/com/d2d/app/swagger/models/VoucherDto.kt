/*
 * Carries one voucher's amounts, limits, descriptive texts and a used flag. Moshi maps it to JSON
 * through the generated adapter, and it is passed between Android components as a Parcelable.
 * writeToParcel and Creator.createFromParcel must handle the eleven fields in the same order and
 * with the same Parcel types, because a Parcel carries no field names. Changing one side without
 * the other shifts every later read.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data transfer object for vouchers
 */
@JsonClass(generateAdapter = true)
data class VoucherDto (

    @Json(name = "id")
    val id: kotlin.String,

    @Json(name = "amount")
    val amount: kotlin.Double,

    @Json(name = "minOrder")
    val minOrder: kotlin.Double,

    @Json(name = "maxDiscount")
    val maxDiscount: kotlin.Double,

    @Json(name = "userType")
    val userType: kotlin.String?,

    @Json(name = "voucherType")
    val voucherType: kotlin.String?,

    @Json(name = "title")
    val title: kotlin.String,

    @Json(name = "description")
    val description: kotlin.String?,

    @Json(name = "endDate")
    val endDate: kotlin.String?,

    @Json(name = "discountType")
    val discountType: kotlin.String?,

    @Json(name = "alreadyUsed")
    val alreadyUsed: kotlin.Boolean

) : Parcelable {

    class Creator : Parcelable.Creator<VoucherDto> {

        override fun createFromParcel(parcel: Parcel): VoucherDto {
            var id: kotlin.String
            var amount: kotlin.Double
            var minOrder: kotlin.Double
            var maxDiscount: kotlin.Double
            var userType: kotlin.String?
            var voucherType: kotlin.String?
            var title: kotlin.String
            var description: kotlin.String?
            var endDate: kotlin.String?
            var discountType: kotlin.String?
            id = parcel.readString()!!
            amount = parcel.readDouble()
            minOrder = parcel.readDouble()
            maxDiscount = parcel.readDouble()
            userType = parcel.readString()
            voucherType = parcel.readString()
            title = parcel.readString()!!
            description = parcel.readString()
            endDate = parcel.readString()
            discountType = parcel.readString()
            // The Boolean travels as an int: true is written as 1, and any nonzero value reads
            // back as true, so 1 gives true and 0 gives false.
            var alreadyUsed = parcel.readInt() != 0


            return VoucherDto(
            id = id,
            amount = amount,
            minOrder = minOrder,
            maxDiscount = maxDiscount,
            userType = userType,
            voucherType = voucherType,
            title = title,
            description = description,
            endDate = endDate,
            discountType = discountType,
            alreadyUsed = alreadyUsed
            )
        }

        override fun newArray(size: Int): Array<VoucherDto?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoucherDto> = Creator()
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes doubles and nullable strings in declaration order; writeString accepts null for the
     * optional texts, and readString returns them as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeDouble(amount)
        dest.writeDouble(minOrder)
        dest.writeDouble(maxDiscount)
        dest.writeString(userType)
        dest.writeString(voucherType)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(endDate)
        dest.writeString(discountType)
        dest.writeInt(if (alreadyUsed) 1 else 0)
    }
}
