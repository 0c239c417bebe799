/*
 * Models a product as received from JSON and lets it travel between Android components as a
 * Parcel. Moshi builds the JSON adapter from the constructor, while the hand-written CREATOR and
 * writeToParcel form a matched pair: writeToParcel emits fields in constructor order, and
 * createFromParcel reads them back in that same order. Every nullable non-string field is preceded
 * by an int presence flag, and nested attribute, file and shop objects are written by their own
 * writeToParcel and rebuilt by their own CREATOR.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * All eighteen constructor properties are var, and the generated equals, hashCode and copy cover
 * every one of them.
 */
@JsonClass(generateAdapter = true)
data class ProductDto(
    var id: String,
    var slug: String?,
    var name: String?,
    var isInCart: Boolean?,
    var isFavourite: Boolean?,
    var stockQuantity: Int?,
    var rating: Float?,
    var listPrice: Double?,
    var salePrice: Double?,
    var price: Double?,
    var point: Double?,
    var discount: Double?,
    var productAttributes: List<ProductAttrDto>?,
    var discountType: String?,
    var thumbnail: FileDto?,
    var colorThumbnail: FileDto?,
    var numberOfUnitSales: Int?,
    var store: ShopDto?)
    : Parcelable {
    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android uses to
     * rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ProductDto> {
        override fun createFromParcel(parcel: Parcel): ProductDto {
            // Arguments are read positionally, in exactly the order writeToParcel writes them.
            // Adding, removing or reordering a field on only one side shifts every later read and
            // corrupts the object. id uses !! because it is always written from a non-null String.
            return ProductDto(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readFloat() },
                parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                parcel.readInt().let { if (it == 0) null else {
                    // The list length follows its presence flag, so a present but empty list reads
                    // size 0 and yields an empty ArrayList rather than null.
                    val size = parcel.readInt()
                    val list = ArrayList<ProductAttrDto>(size)
                    for (i in 0 until size) {
                        // Each element consumes its own bytes from the same parcel, so the
                        // elements are read back to back with nothing between them.
                        list.add(ProductAttrDto.CREATOR.createFromParcel(parcel))
                    }
                    list
                } },
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else FileDto.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else FileDto.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else ShopDto.CREATOR.createFromParcel(parcel) }
            )
        }

        /**
         * Returns an array of the requested length filled with null, which the framework fills
         * when unparcelling arrays.
         */
        override fun newArray(size: Int): Array<ProductDto?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 0 declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings go straight through writeString, which records null itself. Every other nullable
     * field writes an int flag: 0 for null, or 1 followed by the value. flags is passed down
     * unchanged to nested objects.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(slug)
        parcel.writeString(name)
        // Booleans become two ints: null writes 0, true writes 1 then 1, and false writes 1 then
        // 0. The reader maps any non-zero second int back to true.
        isInCart.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            }
        }
        isFavourite.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            }
        }
        stockQuantity.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        // rating is a Float, so the reader must use readFloat, not readDouble, or every later
        // field would be misaligned.
        rating.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeFloat(it)
            }
        }
        listPrice.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeDouble(it)
            }
        }
        salePrice.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeDouble(it)
            }
        }
        price.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeDouble(it)
            }
        }
        point.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeDouble(it)
            }
        }
        discount.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeDouble(it)
            }
        }
        // A list of two attributes writes 1, then 2, then each element's own data. An empty list
        // writes 1 then 0, which stays distinct from null, which writes only 0.
        productAttributes.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { element -> element.writeToParcel(parcel, flags) }
            }
        }
        // discountType is a String, so unlike its neighbours it has no presence flag.
        parcel.writeString(discountType)
        // After the flag, the nested object writes only its own contents, so FileDto's writer and
        // its CREATOR must agree for every field after this one to line up.
        thumbnail.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        colorThumbnail.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        numberOfUnitSales.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        // store is written last, matching the final argument read in createFromParcel.
        store.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }

    }
}
