/*
 * Holds a nullable name and value pair, which SpecDataDtoJsonAdapter parses and which is parcelled
 * by writing both strings in order and reading them back in that same order.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpecDataDto(
  var name: String?,
  var value: String?
) : Parcelable {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(name)
    parcel.writeString(value)
  }

  override fun describeContents(): Int {
    return 0
  }

  class Creator : Parcelable.Creator<SpecDataDto> {
    override fun createFromParcel(parcel: Parcel): SpecDataDto {
      // Both reads may return null, which matches the nullable fields, so no assertion is needed.
      return SpecDataDto(
          parcel.readString(),
          parcel.readString())
    }

    override fun newArray(size: Int): Array<SpecDataDto?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SpecDataDto> = Creator()
  }
}
