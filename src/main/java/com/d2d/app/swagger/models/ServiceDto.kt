/*
 * Carries a service record, read from JSON through a generated Moshi adapter, and lets it travel
 * between Android components as a Parcelable. writeToParcel and createFromParcel must match field
 * for field in the same order: id, createdAt, updatedAt, name, then the thumbnail flag and
 * thumbnail.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServiceDto(
    val id: String,
    val createdAt: String?,
    val updatedAt: String?,
    val name: String?,
    val thumbnail: FileDto?

): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(createdAt)
        out.writeString(updatedAt)
        out.writeString(name)
        // A leading 0/1 flag marks whether a thumbnail follows
        if (thumbnail == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The thumbnail's fields follow the flag directly, so FileDto's creator must read
            // exactly what its writeToParcel writes.
            thumbnail.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServiceDto> {

        override fun createFromParcel(parcel: Parcel): ServiceDto {
            // A null id in the parcel throws from the !! assertion; a flag of 0 gives a null
            // thumbnail, and any other value reads one.
            return ServiceDto(
                id = parcel.readString()!!,
                createdAt = parcel.readString(),
                updatedAt = parcel.readString(),
                name = parcel.readString(),
                thumbnail = if (parcel.readInt() == 0) null else FileDto.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ServiceDto?> {
            return arrayOfNulls(size)
        }
    }
}
