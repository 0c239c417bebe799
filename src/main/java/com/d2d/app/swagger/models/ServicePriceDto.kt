/*
 * Carries a named price entry whose min is a plain double, read from JSON through a generated
 * Moshi adapter and passed between Android components as a Parcelable. Its fields are written and
 * read in the same order: id, createdAt, updatedAt, name, min.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServicePriceDto(
    val id: String,
    val createdAt: String?,
    val updatedAt: String?,
    val name: String?,
    val min: Double
): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(createdAt)
        out.writeString(updatedAt)
        out.writeString(name)
        out.writeDouble(min)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServicePriceDto> {

        override fun createFromParcel(parcel: Parcel): ServicePriceDto {
            // A null id in the parcel throws from the !! assertion, while min, a primitive double,
            // always reads a value.
            return ServicePriceDto(
                id = parcel.readString()!!,
                createdAt = parcel.readString(),
                updatedAt = parcel.readString(),
                name = parcel.readString(),
                min = parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<ServicePriceDto?> {
            return arrayOfNulls(size)
        }
    }
}
