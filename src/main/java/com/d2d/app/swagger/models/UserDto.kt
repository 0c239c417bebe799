/*
 * Models a user whose fields are all nullable, serialized to JSON by a generated Moshi adapter and
 * parcelled for Android. Strings go through Parcel directly, but the nullable Boolean needs a
 * presence flag. writeToParcel and createFromParcel must therefore agree on both the field order
 * and that encoding.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserDto(
    var id: String?,

    var enabled: Boolean?,

    var fullName: String?,

    var phoneNumber: String?,

    var email: String?,

    var createdAt: String?,

    var updatedAt: String?,

    ): Parcelable {
    override fun describeContents(): Int { return 0; }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.id)
        // Example: enabled = false writes 1 then 0, while null writes a single 0 with no value
        // after it.
        if (this.enabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (this.enabled!!) 1 else 0)
        }
        parcel.writeString(this.fullName)
        parcel.writeString(this.phoneNumber)
        parcel.writeString(this.email)
        parcel.writeString(this.createdAt)
        parcel.writeString(this.updatedAt)
    }
    companion object CREATOR : Parcelable.Creator<UserDto> {
        override fun createFromParcel(parcel: Parcel): UserDto {
            return UserDto(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserDto?> {
            return arrayOfNulls(size)
        }
    }

}
