/*
 * Holds a business profile, with a Moshi-generated JSON adapter and support for passing it through
 * an Android Parcel. The Parcel layout is three strings, then a presence flag, then the owner's
 * own parcel data when the flag is 1. createFromParcel must read in exactly the order
 * writeToParcel writes.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileDto(
  @Json(name = "id")
  var id: String?,
  @Json(name = "businessName")
  var businessName: String?,
  @Json(name = "businessWebsite")
  var businessWebsite: String?,
  @Json(name = "owner")
  var owner: OwnerDto?
) : Parcelable {
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ProfileDto> = object : Parcelable.Creator<ProfileDto> {
      // Fields are read in write order. A flag of 0 yields a null owner, and any other value makes
      // OwnerDto's creator read the nested data from the same Parcel.
      override fun createFromParcel(source: Parcel): ProfileDto = ProfileDto(
          id = source.readString(),
          businessName = source.readString(),
          businessWebsite = source.readString(),
          owner = source.readInt().let { if (it == 0) null else OwnerDto.CREATOR.createFromParcel(source) }
      )

      override fun newArray(size: Int): Array<ProfileDto?> = arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeString(id)
    writeString(businessName)
    writeString(businessWebsite)
    // Copying owner into a local allows the null check to smart-cast, since a var property could
    // change between the check and its use.
    val currentOwner = owner
    if (currentOwner == null) {
      writeInt(0)
    } else {
      writeInt(1)
      currentOwner.writeToParcel(dest, flags)
    }
  }
}
