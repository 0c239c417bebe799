/*
 * Carries the five string fields of a phone-number sign-up, turned into JSON by a Moshi-generated
 * adapter and passed between Android components as a Parcelable. Parcels hold values by position
 * only, so writeToParcel and Creator.createFromParcel must keep the same field order.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignUpPhoneNumberDto(
  var fullName: String,
  var password: String,
  var phoneNumber: String,
  var firebaseAuthUID: String,
  var firebaseAuthToken: String
) : Parcelable {
  /**
   * Writes every field in constructor order, which is the order createFromParcel reads them back.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(fullName)
    parcel.writeString(password)
    parcel.writeString(phoneNumber)
    parcel.writeString(firebaseAuthUID)
    parcel.writeString(firebaseAuthToken)
  }

  override fun describeContents(): Int {
    return 0
  }

  class Creator : Parcelable.Creator<SignUpPhoneNumberDto> {
    override fun createFromParcel(parcel: Parcel): SignUpPhoneNumberDto {
      // Each read is asserted non-null, so a parcel holding a null string throws
      // NullPointerException instead of building the object.
      return SignUpPhoneNumberDto(
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<SignUpPhoneNumberDto?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SignUpPhoneNumberDto> = Creator()
  }
}
