/*
 * Pairs an order number with one ReviewItemDto for a product review, decoded through a
 * Moshi-generated adapter. Parceling nests the item's own fields inline after the order number,
 * relying on ReviewItemDto's writer and CREATOR to agree.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddProductReviewDto (

    var orderNumber: kotlin.String,

    var item: ReviewItemDto

): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeString(orderNumber)
        // No null marker is written because the item is non-null. Its fields follow directly after
        // orderNumber in the same parcel.
        item.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddProductReviewDto> =
            object : Parcelable.Creator<AddProductReviewDto> {
                // ReviewItemDto.CREATOR reads from the current parcel position, so it must come
                // after the order number is consumed.
                override fun createFromParcel(parcel: Parcel): AddProductReviewDto {
                    return AddProductReviewDto(
                        parcel.readString()!!,
                        ReviewItemDto.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<AddProductReviewDto?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
