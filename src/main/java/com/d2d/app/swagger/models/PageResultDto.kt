/*
 * Pairs a count with rows of type T for Moshi decoding; not Parcelable.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageResultDto<T>(

    var count: Int,

    var rows: kotlin.collections.List<T>
)
