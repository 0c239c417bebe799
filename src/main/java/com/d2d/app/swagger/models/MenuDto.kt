/*
 * A menu entry with a required id and type, optional text fields and an optional nested FileDto
 * image. Moshi can serialise it, and it can travel as an Android Parcelable. The parcel layout
 * writes fields in declaration order, with an int flag placed before the image.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MenuDto(
    val id: kotlin.String,
    val title: kotlin.String?,
    val type: kotlin.String,
    val dateId: kotlin.String?,
    val image: FileDto?,
    val dataId: kotlin.String?,
    ) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(type)
        dest.writeString(dateId)
        // 0 marks a missing image, and 1 is followed by the FileDto's own fields. createFromParcel
        // reads the flag at the same position.
        if (image == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            image.writeToParcel(dest, flags)
        }
        dest.writeString(dataId)
    }

    companion object CREATOR : Parcelable.Creator<MenuDto> {
        override fun createFromParcel(parcel: Parcel): MenuDto {
            return MenuDto(
                id = parcel.readString()!!,
                title = parcel.readString(),
                type = parcel.readString()!!,
                dateId = parcel.readString(),
                image = if(parcel.readInt()==0) null else FileDto.CREATOR.createFromParcel(parcel),
                dataId = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MenuDto?> {
            return arrayOfNulls(size)
        }
    }
}
