/*
 * Holds a contact's id, name, email and phone, all nullable, for Moshi JSON and for Parcels. Its
 * four strings are written and read in one fixed order with no presence flags, since writeString
 * and readString carry null themselves.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactDto(
    var id: String?,
    var fullName: String?,
    var email: String?,
    var phoneNumber: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(fullName)
        parcel.writeString(email)
        parcel.writeString(phoneNumber)
    }

    companion object CREATOR : Parcelable.Creator<ContactDto> {
        override fun createFromParcel(parcel: Parcel): ContactDto {
            // The read order must match writeToParcel: id, fullName, email, phoneNumber.
            return ContactDto(
                id = parcel.readString(),
                fullName = parcel.readString(),
                email = parcel.readString(),
                phoneNumber = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ContactDto?> {
            return arrayOfNulls(size)
        }
    }
}
