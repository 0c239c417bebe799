/*
 * Holds a product id with a quantity that defaults to 1. It parcels them as the quantity followed
 * by the id, and reads them back in that same order.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ProductItemDto(
  public var quantity: Int = 1,
  public var productId: String
) : Parcelable {
  public companion object CREATOR : Parcelable.Creator<ProductItemDto> {
    /**
     * Reads must follow writeToParcel's order of int then string. A null string here throws a
     * NullPointerException.
     */
    override fun createFromParcel(parcel: Parcel): ProductItemDto = ProductItemDto(parcel.readInt(),
        parcel.readString()!!)

    override fun newArray(size: Int): Array<ProductItemDto?> = arrayOfNulls(size)
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int): Unit {
    parcel.writeInt(quantity)
    parcel.writeString(productId)
  }
}
