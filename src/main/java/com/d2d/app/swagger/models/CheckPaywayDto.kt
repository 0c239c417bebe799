/*
 * Holds one payment transaction id, mapped to the JSON key "tran_id", and parcels it as a single
 * string.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckPaywayDto (

    @Json(name = "tran_id")
    val tranId: String

) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(tranId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CheckPaywayDto> {
            override fun createFromParcel(inParcel: Parcel) = CheckPaywayDto(inParcel)

            override fun newArray(size: Int) = arrayOfNulls<CheckPaywayDto?>(size)
        }
    }

    /**
     * The !! turns a null string read from the parcel into a NullPointerException, because tranId
     * cannot be null.
     */
    private constructor(inParcel: Parcel) : this(
        tranId = inParcel.readString()!!
    )
}
