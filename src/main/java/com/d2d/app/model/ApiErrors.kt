package com.d2d.app.model

import com.squareup.moshi.JsonClass

/**
 * Error body that carries several messages, e.g. {"message": ["items must not be empty"]}.
 */
@JsonClass(generateAdapter = true)
data class ApiErrors(
    val message: List<String>? = null
)
