/*
 * Holds a shop owner's four optional text fields and lets the object travel in a Parcel.
 * writeToParcel and Creator.createFromParcel must use the same order, id, fullName, email,
 * phoneNumber, because the Parcel stores values by position, not by name.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShopOwnerDto(

    var id: kotlin.String?,

    var fullName: kotlin.String?,

    var email: kotlin.String?,

    var phoneNumber: kotlin.String?

) : Parcelable {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(id)
      parcel.writeString(fullName)
      parcel.writeString(email)
      parcel.writeString(phoneNumber)
  }

  override fun describeContents(): Int {
      return 0
  }

  class Creator : Parcelable.Creator<ShopOwnerDto> {
      /**
       * A null string written by writeToParcel comes back as null, which the nullable constructor
       * parameters accept.
       */
      override fun createFromParcel(parcel: Parcel): ShopOwnerDto {
          return ShopOwnerDto(
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString()
          )
      }

      override fun newArray(size: Int): Array<ShopOwnerDto?> {
          return arrayOfNulls(size)
      }
  }

  companion object {
      @JvmField val CREATOR: Parcelable.Creator<ShopOwnerDto> = Creator()
  }
}
