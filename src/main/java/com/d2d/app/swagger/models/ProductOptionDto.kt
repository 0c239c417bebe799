/*
 * Holds a named product option with its list of values. It parcels them as the name, a count, then
 * each value in order, so the creator rebuilds the list by reading exactly that many entries.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ProductOptionDto(
  public var name: String,
  public var `values`: List<ProductOptionValueDto>
) : Parcelable {
  public companion object CREATOR : Parcelable.Creator<ProductOptionDto> {
    override fun createFromParcel(parcel: Parcel): ProductOptionDto {
      val name = parcel.readString()!!
      val valuesSize = parcel.readInt()
      // Each entry is read with ProductOptionValueDto's creator to mirror writeToParcel; a count
      // of zero gives an empty list.
      val values = List(valuesSize) {
          ProductOptionValueDto.CREATOR.createFromParcel(parcel)}
      return ProductOptionDto(name, values)
    }

    override fun newArray(size: Int): Array<ProductOptionDto?> = arrayOfNulls(size)
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int): Unit {
    parcel.writeString(name)
    val values = this.`values`
    parcel.writeInt(values.size)
    values.forEach { it.writeToParcel(parcel, flags) }
  }
}
