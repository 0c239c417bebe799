/*
 * Holds one role record with an optional list of PermissionDto, which Moshi reads from JSON and
 * which Android can write into a Parcel and rebuild. writeToParcel and Creator.createFromParcel
 * must handle the same fields in the same order. The list is written as a presence flag followed
 * by a count and then the entries.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
data class RoleDto(
    var id: String,
    var name: String,
    var displayedName: String?,
    var username: String?,
    var password: String?,
    var email: String?,
    var permissions: List<PermissionDto>?
) : Parcelable {

    class Creator : Parcelable.Creator<RoleDto> {
        override fun createFromParcel(parcel: Parcel): RoleDto {
            return RoleDto(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                (if(parcel.readInt() == 0) null else {
                    // The count is read once, when the range is built. A count of 0 gives the
                    // empty range 1..0, so an empty list comes back empty rather than null. A
                    // count of 2 reads two PermissionDto entries.
                    val list = ArrayList<PermissionDto>()
                    for (i in 1..parcel.readInt()) {
                        list.add(parcelableCreator<PermissionDto>().createFromParcel(parcel))
                    }
                    list
                })
            )
        }

        override fun newArray(size: Int): Array<RoleDto?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.id)
        parcel.writeString(this.name)
        parcel.writeString(this.displayedName)
        parcel.writeString(this.username)
        parcel.writeString(this.password)
        parcel.writeString(this.email)
        // Copying the var into a local lets the null check smart-cast it for the size and index
        // uses below.
        val permissions = this.permissions
        parcel.writeInt(if (permissions != null) 1 else 0)
        if (permissions != null) {
            parcel.writeInt(permissions.size)
            for (i in 0 until permissions.size) {
                permissions[i].writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoleDto> = Creator()
    }
}
