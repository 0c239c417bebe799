package com.d2d.app.swagger.models

import com.squareup.moshi.JsonClass

/**
 * The rating of a service booking, from 1 to 5, with an optional comment.
 */
@JsonClass(generateAdapter = true)
data class ServiceRatingDto(
    val id: String? = null,
    val serviceBookingNumber: String,
    val rating: Float,
    val comment: String? = null
)
