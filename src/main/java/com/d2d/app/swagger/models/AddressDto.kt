/*
 * Holds an address with an optional primary flag and optional map location, decoded through a
 * Moshi-generated adapter. For parceling, nullable strings are written directly. The nullable
 * Boolean and nested LocationDto are each preceded by an int presence marker, and createFromParcel
 * reads the fields back in exactly the same order. The companion's emptyAddress supplies a named
 * placeholder when no real address exists.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * The type defaults to "home" when the constructor is called without a type.
 */
@JsonClass(generateAdapter = true)
data class AddressDto(
    var id: String?,
    var name: String?,
    var type: String? = "home",
    var primary: Boolean?,
    var city: String?,
    var landmarkNote: String?,
    var googleMapData: LocationDto?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(type)
        // presence flag, then the value only when present
        val primary = primary
        if (primary == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (primary) 1 else 0)
        }
        dest.writeString(city)
        dest.writeString(landmarkNote)
        // Writes 1 when a location exists and 0 otherwise. The location's own fields follow only
        // after a 1.
        dest.writeInt(googleMapData.let { if(it == null) 0 else 1 } ?: 0)
        googleMapData?.writeToParcel(dest, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AddressDto> =
            object : Parcelable.Creator<AddressDto> {
                // Each marker decides whether a further value is read. For primary, the pair 1,0
                // reads back as false, while a lone 0 reads back as null without consuming another
                // int.
                override fun createFromParcel(parcel: Parcel): AddressDto {
                    return AddressDto(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt().let { if(it == 0) null else parcel.readInt() != 0 },
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt().let { if(it == 0) null else LocationDto.CREATOR.createFromParcel(parcel) },
                    )
                }

                override fun newArray(size: Int): Array<AddressDto?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * Only the name and type are set, so this address keeps null id, city and location through
         * JSON or a parcel round trip.
         */
        fun emptyAddress() = AddressDto(
            id = null,
            name = "Undefined address",
            type = "home",
            primary = null,
            city = null,
            landmarkNote = null,
            googleMapData = null
        )
    }
}
