/*
 * Pairs a code with display text, which Moshi can read from JSON and which travels through Parcels
 * as two strings written and read in the same order.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChoiceDto(
    val code: String,
    val text: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(text)
    }

    companion object CREATOR : Parcelable.Creator<ChoiceDto> {
        override fun createFromParcel(parcel: Parcel): ChoiceDto {
            // The non-null assertions hold for parcels made by writeToParcel, since neither field
            // can be null; a null string here would throw.
            return ChoiceDto(
                code = parcel.readString()!!,
                text = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ChoiceDto?> {
            return arrayOfNulls(size)
        }
    }
}
