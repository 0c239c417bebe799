/*
 * Holds one balance amount that Moshi generates a JSON adapter for, and it can be passed between
 * Android components as a Parcelable whose parcel holds only that double.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BalanceDto(val amount: Double) : Parcelable {
    /**
     * Reads the single double written by writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(amount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BalanceDto> {
        override fun createFromParcel(parcel: Parcel): BalanceDto {
            return BalanceDto(parcel)
        }

        override fun newArray(size: Int): Array<BalanceDto?> {
            return arrayOfNulls(size)
        }
    }
}
