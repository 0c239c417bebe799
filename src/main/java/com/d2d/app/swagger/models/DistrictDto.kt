/*
 * Holds a district with its id, name and an optional list of communes, with JSON via a Moshi
 * generated adapter. In the parcel, the list is stored as a presence flag, a count and then each
 * commune written in place.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)

data class DistrictDto(
    val id: String,
    val name: String,
    val communes: List<CommuneDto>?
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
    // For example, two communes are written as 1, 2, commune A, commune B, while null is just 0.
    if (communes == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeInt(communes.size)
      for (i in communes) {
        i.writeToParcel(dest, flags)
      }
    }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DistrictDto> {
            override fun createFromParcel(source: Parcel): DistrictDto = DistrictDto(
            source.readString(),
            source.readString(),
            source.takeIf { it.readInt() != 0 }?.let {
          val size = it.readInt()
          ArrayList<CommuneDto>(size).apply {
            repeat(size) {
		add(CommuneDto.CREATOR.createFromParcel(source))
            }
          }
            }
            )

            override fun newArray(size: Int): Array<DistrictDto?> = arrayOfNulls(size)
        }
    }
}
