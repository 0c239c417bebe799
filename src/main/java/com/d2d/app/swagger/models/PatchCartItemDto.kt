/*
 * Carries a cart item's quantity and checked flag for JSON and Android Parcels; they default to 1
 * and true.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PatchCartItemDto(
    val quantity: Int = 1,
    val checked: Boolean = true
) : Parcelable {

    /**
     * The boolean is written as the int 1 or 0, and Creator reads the two ints back in this same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(quantity)
        parcel.writeInt(if (checked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PatchCartItemDto> {
        override fun createFromParcel(parcel: Parcel): PatchCartItemDto {
            return PatchCartItemDto(parcel.readInt(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<PatchCartItemDto?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PatchCartItemDto> = Creator()
    }
}
