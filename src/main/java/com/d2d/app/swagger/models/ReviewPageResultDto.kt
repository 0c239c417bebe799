/*
 * One page of results: a required count, rows of type T, and an optional ratings map from String
 * to Int.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReviewPageResultDto<T> (

    @Json(name = "count")
    var count: kotlin.Int,

    @Json(name = "rows")
    var rows: kotlin.collections.List<T>,

    @Json(name = "ratings")
    var ratings: kotlin.collections.Map<kotlin.String,kotlin.Int>?

) {

}
