package com.d2d.app.swagger.models

import com.squareup.moshi.JsonClass

/**
 * A server setting such as "phoneNumber" or "exchangeRate"; value is always text.
 */
@JsonClass(generateAdapter = true)
data class SettingDto(
    val key: String? = null,
    val value: String
)
