/*
 * Describes one cart item as a quantity and an optional product id, for Moshi JSON and Android
 * parcels.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * quantity falls back to 1 only when a caller omits it; the parcel constructor always passes the
 * stored int.
 */
@JsonClass(generateAdapter = true)
data class CreateCartItemDto(
    val quantity: kotlin.Int = 1, // Default to 1
    val productId: kotlin.String?
) : Parcelable {

    /**
     * Reads quantity then productId, matching writeToParcel; a null productId round-trips through
     * writeString and readString.
     */
    constructor(parcel: Parcel) : this(
        quantity = parcel.readInt(),
        productId = parcel.readString()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(quantity)
        parcel.writeString(productId)
    }

    companion object CREATOR : Parcelable.Creator<CreateCartItemDto> {
        override fun createFromParcel(parcel: Parcel): CreateCartItemDto {
            return CreateCartItemDto(parcel)
        }

        override fun newArray(size: Int): Array<CreateCartItemDto?> {
            return arrayOfNulls(size)
        }
    }
}
