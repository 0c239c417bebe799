package com.d2d.app.model

import com.squareup.moshi.JsonClass

/**
 * Error body of a failed API call, e.g. {"message": "Coupon expired"}. Other keys are ignored.
 */
@JsonClass(generateAdapter = true)
data class ApiError(
    val message: String? = null
)
