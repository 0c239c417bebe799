/*
 * Holds a village with an id, a name and an optional list of child villages of the same type, so
 * the data forms a tree. Moshi maps it to and from JSON, and the Parcelable methods flatten the
 * whole tree into a Parcel and rebuild it, writing and reading fields in one fixed order.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VillageDto (

    @Json(name = "id")
    val id: kotlin.String,

    @Json(name = "name")
    val name: kotlin.String,

    @Json(name = "villages")
    val villages: kotlin.collections.List<VillageDto>?

) : Parcelable {

    class Creator : Parcelable.Creator<VillageDto> {

        override fun createFromParcel(parcel: Parcel): VillageDto {
            // The !! throws if the parcel holds null here; writeToParcel writes the non-null id
            // and name first, so parcels it produced pass.
            var id = parcel.readString()!!
            var name = parcel.readString()!!
            var villages: kotlin.collections.List<VillageDto>?
            // Nested villages are written as a presence flag, a count and then each entry
            villages = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                // Each child is rebuilt by calling CREATOR recursively, which mirrors
                // writeToParcel writing each child in place. A count of 0 yields an empty list,
                // which stays distinct from the null case.
                ArrayList<VillageDto>(size).also { list -> repeat(size) { list.add(CREATOR.createFromParcel(parcel)) } }
            }

            return VillageDto(
            id = id,
            name = name,
            villages = villages
            )
        }

        override fun newArray(size: Int): Array<VillageDto?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VillageDto> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(if (villages == null) 0 else 1)
        if (villages != null) {
            dest.writeInt(villages.size)
            villages.forEach { it.writeToParcel(dest, flags) }
        }
    }
}
