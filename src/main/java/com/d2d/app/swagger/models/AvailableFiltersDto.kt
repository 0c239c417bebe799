/*
 * Holds shop, category, brand and condition lists; Moshi excludes the @Transient properties from
 * JSON, so they keep their null defaults after parsing.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AvailableFiltersDto(
    val shops: List<ShopDto>?,
    val categories: List<CategoryDto>?,
    val brands: List<BrandDto>?,
    val conditions: List<ChoiceDto>?,
    @Transient
    var selectedFilters: FilterDto? = null,
    @Transient
    var availableSorts: List<ChoiceDto>? = null,
    @Transient
    var selectedSort: ChoiceDto? = null,

)
