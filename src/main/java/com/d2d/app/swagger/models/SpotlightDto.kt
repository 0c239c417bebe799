/*
 * Describes a spotlight entry with an id, an optional description, a colour, an icon and a product
 * list, and moves it across Android parcels. Each nullable nested object is preceded by an int
 * presence flag, 0 for null and 1 for present, and createFromParcel reads flags and data in
 * exactly the order writeToParcel writes them.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpotlightDto(
  var id: String,
  var description: String?,
  var backgroundColor: String?,
  var icon: FileDto?,
  var products: List<ProductDto>?
) : Parcelable {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    parcel.writeString(description)
    parcel.writeString(backgroundColor)
    // Copied to a local so that the smart cast to non-null holds for the mutable var.
    val icon = this.icon
    if (icon == null) {
      parcel.writeInt(0)
     } else {
      parcel.writeInt(1)
      icon.writeToParcel(parcel, flags)
     }
    val products = this.products
    if (products == null) 
      parcel.writeInt(0)
     else  {
      parcel.writeInt(1)
      // For a list of two products the layout is flag 1, count 2, then each product's own fields;
      // a null list writes only flag 0.
      parcel.writeInt(products.size)
      products.forEach {
        with(it) {
          writeToParcel(parcel, flags)
         }
       }
     }
  }

  override fun describeContents(): Int {
    return 0
  }

  class Creator : Parcelable.Creator<SpotlightDto> {
    override fun createFromParcel(parcel: Parcel): SpotlightDto {
      return SpotlightDto(
          parcel.readString()!!,
          parcel.readString(),
          parcel.readString(),
          parcel.readInt().let {
              // A flag of 0 gives null and reads nothing more for the icon.
              if (it == 0) null else FileDto.CREATOR.createFromParcel(parcel) },
          if (parcel.readInt() == 0) null else {
            // Element count precedes the elements
            val size = parcel.readInt()
            ArrayList<ProductDto>(size).apply {
              repeat(size) { add(ProductDto.CREATOR.createFromParcel(parcel)) }
            }
          })
    }

    override fun newArray(size: Int): Array<SpotlightDto?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SpotlightDto> = Creator()
  }
}
