/*
 * Holds an optional payment status code and description. It moves through JSON via Moshi and
 * between Android components as a Parcelable, with writeToParcel and the private constructor kept
 * in the same field order.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckPaywayStatusDto (

    val status: kotlin.Int? = null,

    val description: kotlin.String? = null

) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The status needs a 0/1 presence flag because writeInt cannot hold null. The description
        // needs none, since writeString also records a null string.
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(status)
        }
        out.writeString(description)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CheckPaywayStatusDto> {
            override fun createFromParcel(inParcel: Parcel) = CheckPaywayStatusDto(inParcel)

            override fun newArray(size: Int) = arrayOfNulls<CheckPaywayStatusDto?>(size)
        }
    }

    /**
     * Reads in the order written: flag, optional status, then description.
     */
    private constructor(inParcel: Parcel) : this(
        status = if (inParcel.readInt() == 0) null else inParcel.readInt(),
        description = inParcel.readString()
    )
}
