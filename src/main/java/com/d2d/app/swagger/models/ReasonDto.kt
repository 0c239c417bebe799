/*
 * Carries one optional reason string, which Moshi maps through a generated adapter and which
 * Android stores in a Parcel as a single string.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReasonDto (
    var reason: String?
) : Parcelable {
    /**
     * This reads back the one string that writeToParcel wrote, and a null reason comes back as
     * null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reason)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReasonDto> {
        override fun createFromParcel(parcel: Parcel): ReasonDto {
            return ReasonDto(parcel)
        }

        override fun newArray(size: Int): Array<ReasonDto?> {
            return arrayOfNulls(size)
        }
    }

}
