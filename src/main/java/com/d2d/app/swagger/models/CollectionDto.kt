/*
 * Holds a collection with an id, an optional name, an optional thumbnail file and an optional
 * product list, read from JSON by Moshi and flattened into a Parcel. The parcel layout is id, then
 * name, then a thumbnail flag with its record, then a products flag with a count and each product
 * record. createFromParcel reads the fields back in exactly that order, so changing one side means
 * changing the other.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CollectionDto(
    var id: String,
    var name: String?,
    var thumbnail:  FileDto?,
    var products: List<ProductDto>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // name may be null; writeString and readString carry null themselves, so it needs no flag.
        parcel.writeString(name)
        if (thumbnail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            thumbnail!!.writeToParcel(parcel, flags)
        }

        if (products == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(products!!.size)
            for (product in products!!) {
                product.writeToParcel(parcel, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<CollectionDto> {
        override fun createFromParcel(parcel: Parcel): CollectionDto {
            val id = parcel.readString()!!
            val name = parcel.readString()

            val thumbnail = if (parcel.readInt() == 0) null else FileDto.createFromParcel(parcel)

            val products: ArrayList<ProductDto>? = if (parcel.readInt() == 0) {
                null
            } else {
                // This size sets how many product records are read next; a list written as empty
                // comes back as an empty list, not null.
                val size = parcel.readInt()
                ArrayList<ProductDto>(size).apply {
                    for (itemIndex in 0 until size) {
                        add(ProductDto.createFromParcel(parcel))
                    }
                }
            }
            return CollectionDto(
                id = id,
                name = name,
                thumbnail = thumbnail,
                products = products
            )
        }

        override fun newArray(size: Int): Array<CollectionDto?> {
            return arrayOfNulls(size)
        }
    }
}
