package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Select Filter model.
 * [sort] and [shop] are parcelled but not serialized to JSON.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class FilterDto (
        var searchText: String? = null,
        var category: CategoryDto? = null,
        var brand: BrandDto? = null,
        var condition: ChoiceDto? = null,
        var minRating: Float? = null,
        var minPrice: Double? = null,
        var maxPrice: Double? = null,
        @Transient var sort: ChoiceDto? = null,
        @Transient var shop: ShopDto? = null,

    ) : Parcelable
