/*
 * Holds one cart line for Moshi JSON and Android Parcel transfer: an id, a product, a mutable
 * quantity and an optional thumbnail. writeToParcel and CREATOR.createFromParcel walk the fields
 * in the same order, and the nested ProductDto and FileDto read and write their own parts.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CartItemDto(
    val id: String,
    val product: ProductDto,
    var quantity: Int,
    var thumbnail: FileDto? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        product.writeToParcel(out, flags)
        out.writeInt(quantity)
        // A 0/1 marker comes before the thumbnail so the reader knows whether a FileDto follows; a
        // null thumbnail writes only the 0.
        if (thumbnail == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            thumbnail!!.writeToParcel(out, flags);
        }
    }

    companion object CREATOR : Parcelable.Creator<CartItemDto> {
        override fun createFromParcel(parcel: Parcel): CartItemDto {
            // The arguments are read in the order writeToParcel wrote them: id, product, quantity,
            // then the thumbnail marker.
            return CartItemDto(
                parcel.readString()!!,
                ProductDto.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    FileDto.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<CartItemDto?> {
            return arrayOfNulls(size)
        }
    }
}
