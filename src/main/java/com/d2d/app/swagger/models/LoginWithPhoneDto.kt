/*
 * Request carrying a phone number together with an auth UID and token; it is parcelled as three
 * strings.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginWithPhoneDto(
    val phoneNumber: String,
    val firebaseAuthUID: String,
    val firebaseAuthToken: String
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // The write order (phoneNumber, firebaseAuthUID, firebaseAuthToken) must match the read order
    // in createFromParcel, because parcels are positional.
    dest.writeString(phoneNumber)
    dest.writeString(firebaseAuthUID)
    dest.writeString(firebaseAuthToken)
  }

  companion object CREATOR : Parcelable.Creator<LoginWithPhoneDto> {
    override fun createFromParcel(parcel: Parcel): LoginWithPhoneDto {
      return LoginWithPhoneDto(
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!
      )
    }

    override fun newArray(size: Int): Array<LoginWithPhoneDto?> {
      return arrayOfNulls(size)
    }
  }
}
