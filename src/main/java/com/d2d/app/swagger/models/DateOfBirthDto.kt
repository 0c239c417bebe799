/*
 * Holds three mutable integers, date, month and year, serialised to JSON by Moshi's generated
 * adapter and parcelled for Android.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DateOfBirthDto(
var date: Int,
var month: Int,
var year: Int
): Parcelable {
/**
 * No range check is made, so any Int passes through unchanged; the write order must stay date,
 * month, year to match createFromParcel.
 */
override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(date)
        parcel.writeInt(month)
        parcel.writeInt(year)
    }

override fun describeContents(): Int = 0

class Creator : Parcelable.Creator<DateOfBirthDto> {
    override fun createFromParcel(parcel: Parcel): DateOfBirthDto = DateOfBirthDto(parcel.readInt(),
        parcel.readInt(), parcel.readInt())

    override fun newArray(size: Int): Array<DateOfBirthDto?> = arrayOfNulls(size)
}

companion object {
    @JvmField val CREATOR: Parcelable.Creator<DateOfBirthDto> = Creator()
}
}
