/*
 * Carries a shop id and a checked flag, which defaults to true, for JSON and Parcel transfer. In a
 * Parcel, the id string is written first and then the flag as 1 or 0.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckAllCartItemsDto(
    val shopId: String,
    val checked: Boolean = true
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(shopId)
        out.writeInt(if (checked) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<CheckAllCartItemsDto> {
        override fun createFromParcel(parcel: Parcel): CheckAllCartItemsDto {
            // If the stored string is null, readString()!! throws; any nonzero int restores
            // checked as true.
            return CheckAllCartItemsDto(
                parcel.readString()!!, parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<CheckAllCartItemsDto?> {
            return arrayOfNulls(size)
        }
    }
}
