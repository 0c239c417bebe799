/*
 * Wraps a single non-null text string so it can be converted to and from JSON by Moshi and passed
 * as a Parcelable.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TextDto(
    val text: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TextDto> {
        /**
         * readString()!! throws if the parcel holds a null where text is expected.
         */
        override fun createFromParcel(parcel: Parcel): TextDto {
            return TextDto(
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TextDto?> {
            return arrayOfNulls(size)
        }
    }
}
