package com.d2d.app.swagger.models

import com.squareup.moshi.JsonClass

/**
 * Paged Selected Filter Result Dto
 */
@JsonClass(generateAdapter = true)
data class FilterPageResultDto<T> (
        var count: Int,
        var rows: kotlin.collections.List<T>,
        var availableFilters: AvailableFiltersDto?,
        var selectedFilters: FilterDto?,
        var availableSorts: List<ChoiceDto>?,
        var selectedSort: ChoiceDto?
    )
