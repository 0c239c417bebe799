/*
 * Describes a profile update in which every field defaults to null, so callers can set only the
 * parts they change. The class is JSON-mapped by Moshi and can be passed through an Android
 * Parcel. The nested dateOfBirth goes into the parcel behind an int presence flag.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateProfileDto(

    var fullName: String? = null,

    var gender: String? = null,

    var dateOfBirth: DateOfBirthDto? = null,

    var businessName: String? = null,

    var businessWebsite: String? = null

) : Parcelable {
    /**
     * The reads follow the write order exactly. The int flag decides whether a DateOfBirthDto
     * payload follows, so a flag of 0 gives null and reads nothing more for that field.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else DateOfBirthDto.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fullName)
        parcel.writeString(gender)
        // The flag is written before the nested data. A null date writes only 0, while a present
        // date writes 1 followed by its own fields.
        if (dateOfBirth == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            dateOfBirth!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(businessName)
        parcel.writeString(businessWebsite)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdateProfileDto> {
        override fun createFromParcel(parcel: Parcel): UpdateProfileDto {
            return UpdateProfileDto(parcel)
        }

        override fun newArray(size: Int): Array<UpdateProfileDto?> {
            return arrayOfNulls(size)
        }
    }

}
