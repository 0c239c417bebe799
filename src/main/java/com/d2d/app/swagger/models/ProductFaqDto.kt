/*
 * Holds one product question with its optional answer and metadata, read from JSON by a
 * Moshi-generated adapter and passed between Android components as a Parcel. All six fields are
 * strings, so writeToParcel stores them in constructor order with writeString, and
 * createFromParcel reads them back in the same order without presence flags.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductFaqDto(
    val question: String,
    val response: String?,
    val askerName: String?,
    val responderName: String?,
    val responseDate: String?,
    val createdAt: String?)
    : Parcelable {
    companion object CREATOR : Parcelable.Creator<ProductFaqDto> {
        override fun createFromParcel(parcel: Parcel): ProductFaqDto {
            // question is non-null in the constructor, so the !! relies on it being the first
            // string written.
            return ProductFaqDto(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ProductFaqDto?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of these writes must match the reads in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(question)
        parcel.writeString(response)
        parcel.writeString(askerName)
        parcel.writeString(responderName)
        parcel.writeString(responseDate)
        parcel.writeString(createdAt)

    }
}
