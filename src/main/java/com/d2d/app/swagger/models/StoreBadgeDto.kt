/*
 * Holds a badge's optional text and icon, parcelled as the text string followed by an int flag: 0
 * when there is no icon, or 1 followed by the icon's own fields.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StoreBadgeDto(
  val text: String?,
  val icon: FileDto?
) : Parcelable {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(text)
    if (icon == null) {
      parcel.writeInt(0)
     } else {
      parcel.writeInt(1)
      icon.writeToParcel(parcel, flags)
     }
  }

  override fun describeContents(): Int {
    return 0
  }

  class Creator : Parcelable.Creator<StoreBadgeDto> {
    override fun createFromParcel(parcel: Parcel): StoreBadgeDto {
      return StoreBadgeDto(
          parcel.readString(),
          parcel.readInt().let {
              // The FileDto is read only when the flag is nonzero, which mirrors the layout
              // writeToParcel produces.
              if (it == 0) null else FileDto.CREATOR.createFromParcel(parcel) })
    }

    override fun newArray(size: Int): Array<StoreBadgeDto?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<StoreBadgeDto> = Creator()
  }
}
