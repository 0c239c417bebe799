/*
 * Pairs a category with a list of products for JSON and Parcel transfer. In a Parcel, the
 * category's own encoding comes first, followed by a product count and then each product in list
 * order. The creator reads these back in that same order.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategorySpotlightDto(
    val category: CategoryDto,
    var products: List<ProductDto>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        category.writeToParcel(out, flags);
        // The count tells the reader how many ProductDto entries follow; an empty list writes only
        // a 0.
        out.writeInt(products.size)
        for (product in products) {
            product.writeToParcel(out, flags)
        }
    }


    companion object CREATOR : Parcelable.Creator<CategorySpotlightDto> {
        override fun createFromParcel(parcel: Parcel): CategorySpotlightDto {
            val category = CategoryDto.CREATOR.createFromParcel(parcel)
            // This read must come after the category because CategoryDto.CREATOR first reads all
            // of the category's fields, including nested ones.
            val count = parcel.readInt()
            val products = mutableListOf<ProductDto>()
            for (i in 0 until count) {
                products.add((ProductDto.CREATOR.createFromParcel(parcel)))
            }
            return CategorySpotlightDto(category, products)
        }

        override fun newArray(size: Int): Array<CategorySpotlightDto?> {
            return arrayOfNulls(size)
        }
    }

}
