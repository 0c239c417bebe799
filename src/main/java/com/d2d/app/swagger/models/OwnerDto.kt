/*
 * Holds an owner record decoded from JSON by a Moshi-generated adapter and passed between Android
 * components as a Parcelable. writeToParcel writes the fields in declaration order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must change
 * together. Nullable doubles and nested objects get a leading int flag, 0 for null and 1 for
 * present, while nullable strings rely on Parcel's own null marker.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OwnerDto(

    val id: kotlin.String,

    val fullName: kotlin.String?,

    val phoneNumber: kotlin.String?,

    val email: kotlin.String?,

    val gender: kotlin.String?,

    val latitude: kotlin.Double?,

    val longitude: kotlin.Double?,

    val photo: FileDto?,

    val dateOfBirth: DateOfBirthDto?
) : Parcelable {
    /**
     * Each readInt flag decides whether the next value is read: latitude null and longitude 12.5
     * come back as 0, then 1 followed by the double. A null id in the parcel makes readString()!!
     * throw.
     */
    protected constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), if ((parcel.readInt() == 0)) null else parcel.readDouble(), if ((parcel.readInt() == 0)) null else parcel.readDouble(), if ((parcel.readInt() == 0)) null else FileDto.CREATOR.createFromParcel(parcel), if ((parcel.readInt() == 0)) null else DateOfBirthDto.CREATOR.createFromParcel(parcel))

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(fullName)
        parcel.writeString(phoneNumber)
        parcel.writeString(email)
        parcel.writeString(gender)
        if (latitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(latitude)
        }
        if (longitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(longitude)
        }
        if (photo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested object writes its fields inline, right after this flag, so the
            // constructor reads them before the next flag.
            photo.writeToParcel(parcel, flags)
        }
        if (dateOfBirth == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            dateOfBirth.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OwnerDto> = object : Parcelable.Creator<OwnerDto> {
            override fun createFromParcel(`in`: Parcel): OwnerDto {
                return OwnerDto(`in`)
            }

            override fun newArray(size: Int): Array<OwnerDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
