/*
 * Holds one product's full detail as Moshi reads it from JSON, and lets it travel between Android
 * components as a Parcelable. Moshi's generated adapter fills the constructor, so a JSON object
 * missing `id` or `name` fails to parse, while every other absent key leaves its default null.
 * `siblings` nests further instances of the same type, so one payload can carry related product
 * variants.
 */
package com.d2d.app.swagger.models

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes and reads each primary-constructor property in declaration order, so every
 * added field must have a type it can parcel.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class ProductDetailDto (

    var id: kotlin.String,

    var slug: kotlin.String? = null,

    var name: kotlin.String,

    var description: kotlin.String? = null,

    var url: kotlin.String? = null,

    var isInBag: kotlin.Boolean? = null,

    var isInWishlist: kotlin.Boolean? = null,

    var stockQuantity: kotlin.Int? = null,

    var rating: kotlin.Float? = null,

    var listPrice: kotlin.Double? = null,

    var salePrice: kotlin.Double? = null,

    var price: kotlin.Double? = null,

    var point: kotlin.Double? = null,

    var thumbnail: FileDto? = null,

    var colorThumbnail: FileDto? = null,

    var sku: kotlin.String? = null,

    var productAttributes: kotlin.collections.List<ProductAttrDto>? = null,

    var images: kotlin.collections.List<FileDto>? = null,

    var videos: kotlin.collections.List<VideoDto>? = null,

    var brandId: kotlin.String? = null,

    var store: ShopDto? = null,

    var insurance: kotlin.Boolean? = null,

    var shipping: ShippingOptionDto? = null,

    var specification: kotlin.String? = null,

    var specsImages: kotlin.collections.List<FileDto>? = null,

    var brandName: kotlin.String? = null,

    var enabled: kotlin.Boolean? = null,

    var numberOfUnitSales: kotlin.Int? = null,

    var specifications: kotlin.collections.List<SpecDataDto>? = null,

    var discount: kotlin.Double? = null,

    var discountType: kotlin.String? = null,

    var siblings: kotlin.collections.List<ProductDetailDto>? = null,

    var allowSelection: kotlin.Boolean? = null,

    var published: kotlin.Boolean? = null,

    var options: kotlin.collections.List<ProductOptionDto>? = null,

    var shippingOrReturnPolicy: kotlin.String? = null,

    var category: CategoryDto? = null,

    var brand: BrandDto? = null

) : Parcelable {

    // Returns 0, the flag meaning the parceled contents hold no file descriptors.
    override fun describeContents(): Int {
        return 0
    }
}
