/*
 * Carries the four required strings of an email sign-up, including the verification code, and
 * makes them parcelable. Fields are written and read back by position, so writeToParcel and
 * createFromParcel must keep the same order.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignUpEmailDto(

    var fullName: kotlin.String,

    var password: kotlin.String,

    var email: kotlin.String,

    var verifyCode: kotlin.String

) : Parcelable {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(fullName)
      parcel.writeString(password)
      parcel.writeString(email)
      parcel.writeString(verifyCode)
  }

  override fun describeContents(): Int {
      return 0
  }

  class Creator : Parcelable.Creator<SignUpEmailDto> {
      override fun createFromParcel(parcel: Parcel): SignUpEmailDto {
          // Each readString is asserted non-null, so a null string at any of the four positions
          // throws a NullPointerException instead of producing an object.
          return SignUpEmailDto(
              parcel.readString()!!,
              parcel.readString()!!,
              parcel.readString()!!,
              parcel.readString()!!
          )
      }

      override fun newArray(size: Int): Array<SignUpEmailDto?> {
          return arrayOfNulls(size)
      }
  }

  companion object {
      @JvmField val CREATOR: Parcelable.Creator<SignUpEmailDto> = Creator()
  }
}
