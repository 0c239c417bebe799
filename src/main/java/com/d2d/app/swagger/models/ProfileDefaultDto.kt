package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Attributes:
 * - paymentMethod The payment method that you normally use at check out
 * - dropOffAt The store you normally use.
 * - note A note that your buyer will let you know before shopping for you.
 */
@JsonClass(generateAdapter = true)
data class ProfileDefaultDto(
  /* The payment method that you normally use at check out */
  @Json(name = "paymentMethod")
  val paymentMethod: String?,
  /* The store you normally use. */
  @Json(name = "dropOffAt")
  val dropOffAt: String?,
  /* A note that your buyer will let you know before shopping for you. */
  @Json(name = "note")
  val note: String?
) : Parcelable {
  /**
   * Parcel field order in createFromParcel must match writeToParcel exactly, or fields are read
   * into the wrong properties.
   */
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ProfileDefaultDto> = object : Parcelable.Creator<ProfileDefaultDto> {
      // readString returns null for strings written as null, so each nullable field round-trips.
      override fun createFromParcel(source: Parcel): ProfileDefaultDto = ProfileDefaultDto(
          paymentMethod = source.readString(),
          dropOffAt = source.readString(),
          note = source.readString()
      )

      override fun newArray(size: Int): Array<ProfileDefaultDto?> = arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int = 0

  /**
   * Writes in the same order that createFromParcel reads: paymentMethod, dropOffAt, note.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeString(paymentMethod)
    writeString(dropOffAt)
    writeString(note)
  }
}
