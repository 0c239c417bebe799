/*
 * Carries an optional status and booking number, both nullable Strings, for Moshi JSON and Android
 * parcelling.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataDto(
val status: kotlin.String? ,
val bookingNumber: kotlin.String?
): Parcelable {
override fun describeContents(): Int = 0

/**
 * writeString accepts null and readString returns it, so absent values survive a round trip; this
 * order must match the Creator's positional reads.
 */
override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeString(bookingNumber)
    }

class Creator : Parcelable.Creator<DataDto> {
    override fun createFromParcel(parcel: Parcel): DataDto = DataDto(parcel.readString(), parcel.readString())

    override fun newArray(size: Int): Array<DataDto?> = arrayOfNulls(size)
}

companion object {
    @JvmField val CREATOR: Parcelable.Creator<DataDto> = Creator()
}
}
