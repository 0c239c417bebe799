/*
 * Android Parcelable data class for an address's name, type, map location and landmark note, also
 * annotated for a generated Moshi adapter. writeToParcel and the private parcel constructor must
 * handle the fields in the same order, with an int flag written before googleMapData. The order
 * matters because the CREATOR rebuilds instances by reading the values back one after another.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateUpdateAddressDto (

    @Json(name = "name")
    var name: kotlin.String?,

    @Json(name = "type")
    var type: kotlin.String?,

    @Json(name = "googleMapData")
    var googleMapData: LocationDto?,

    @Json(name = "landmarkNote")
    var landmarkNote: kotlin.String?

) : Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CreateUpdateAddressDto> = object : Parcelable.Creator<CreateUpdateAddressDto> {
            override fun createFromParcel(source: Parcel): CreateUpdateAddressDto = CreateUpdateAddressDto(source)
            override fun newArray(size: Int): Array<CreateUpdateAddressDto?> = arrayOfNulls(size)
        }
    }

    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else LocationDto.CREATOR.createFromParcel(parcel) },
        parcel.readString()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(name)
        writeString(type)
        val googleMapData = this@CreateUpdateAddressDto.googleMapData
        if (googleMapData == null) {
            writeInt(0)
        } else {
            writeInt(1)
            googleMapData.writeToParcel(this, flags)
        }
        writeString(landmarkNote)
    }
}
