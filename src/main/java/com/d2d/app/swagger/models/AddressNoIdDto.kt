/*
 * Address data without an id that Moshi maps to JSON and that Android can pass in a Parcel; the
 * parcel constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressNoIdDto (

    var name: kotlin.String?,

    var phoneNumber: kotlin.String?,

    var city: kotlin.String?,

    val country: kotlin.String?,

    var detail: kotlin.String?,

    var primary: kotlin.Boolean?
):Parcelable
{

    // This must mirror writeToParcel: five strings, then a presence int for primary, followed by a
    // value int only when primary is present.
    constructor(parcel: Parcel) : this(
        name = parcel.readString(),
        phoneNumber = parcel.readString(),
        city = parcel.readString(),
        country = parcel.readString(),
        detail = parcel.readString(),
        primary = if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(phoneNumber)
        parcel.writeString(city)
        parcel.writeString(country)
        parcel.writeString(detail)
        // Example: null writes 0 only, false writes 1 then 0, and true writes 1 then 1.
        if (primary == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            primary?.let { parcel.writeInt(if(it) 1 else 0) }
        }
    }

    override fun describeContents(): Int {
       return 0
    }

    // Named CREATOR so that Android finds the static factory it needs to rebuild instances from a
    // Parcel.
    companion object CREATOR : Parcelable.Creator<AddressNoIdDto> {
        override fun createFromParcel(parcel: Parcel): AddressNoIdDto {
            return AddressNoIdDto(parcel = parcel)
        }

        override fun newArray(size: Int): Array<AddressNoIdDto?> {
            return arrayOfNulls(size)
        }
    }



}
