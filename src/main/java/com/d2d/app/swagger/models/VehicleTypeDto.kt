/*
 * Holds a vehicle type's id, name, description and optional icon. A Moshi-generated adapter reads
 * it from JSON, and as a Parcelable it is passed between Android components.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VehicleTypeDto (

    val id: String,

    val name: String?,

    val description: String?,

    val icon: FileDto?

) : Parcelable {

    /**
     * Reads the fields in the exact order writeToParcel writes them, and a null id fails at the !!
     * check.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else FileDto.CREATOR.createFromParcel(parcel) }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(description)
        // An int flag of 0 or 1 comes before the icon, so the reading constructor knows whether a
        // FileDto follows.
        if (icon == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            icon.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VehicleTypeDto> {
        override fun createFromParcel(parcel: Parcel): VehicleTypeDto {
            return VehicleTypeDto(parcel)
        }

        override fun newArray(size: Int): Array<VehicleTypeDto?> {
            return arrayOfNulls(size)
        }
    }
}
