/*
 * Holds one option value by name with an optional thumbnail. It parcels them as the name, then a
 * presence flag and, when set, the thumbnail's own fields.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ProductOptionValueDto(
  public var name: String,
  public var thumbnail: FileDto?
) : Parcelable {
  public companion object CREATOR : Parcelable.Creator<ProductOptionValueDto> {
    /**
     * Any flag other than 0 counts as present, so the thumbnail is read only when writeToParcel
     * wrote 1.
     */
    override fun createFromParcel(parcel: Parcel): ProductOptionValueDto = ProductOptionValueDto(parcel.readString()!!,
        if (parcel.readInt() == 0) null else FileDto.CREATOR.createFromParcel(parcel))

    override fun newArray(size: Int): Array<ProductOptionValueDto?> = arrayOfNulls(size)
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int): Unit {
    parcel.writeString(name)
    // A leading 0/1 flag marks whether a thumbnail follows
    thumbnail?.let {
      parcel.writeInt(1)
      it.writeToParcel(parcel, flags)
    } ?: parcel.writeInt(0)
  }
}
