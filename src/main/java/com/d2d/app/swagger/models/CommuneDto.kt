/*
 * Represents a named commune with an optional list of villages, read from JSON by Moshi and passed
 * through Parcels. writeToParcel writes id, then name, then a 0 or 1 flag for the village list,
 * followed by its count and each village. createFromParcel reads them back in that same order.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommuneDto(
    val id: String,
    val name: String,
    val villages: List<VillageDto>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        if (villages == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // villages is a val, so after the null check it is smart-cast to non-null and needs no
            // assertion.
            parcel.writeInt(villages.size)
            for (village in villages) {
                village.writeToParcel(parcel, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<CommuneDto> {
        override fun createFromParcel(parcel: Parcel): CommuneDto {
            val id = parcel.readString()!!
            // Both id and name must be present in the parcel; a null here fails the assertion.
            val name = parcel.readString()!!
            val villagesList: ArrayList<VillageDto>? = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<VillageDto>(size).apply {
                    for (itemIndex in 0 until size) {
                        add(VillageDto.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            return CommuneDto(
                id = id,
                name = name,
                villages = villagesList
            )
        }

        override fun newArray(size: Int): Array<CommuneDto?> {
            return arrayOfNulls(size)
        }
    }
}
