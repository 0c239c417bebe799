package com.d2d.app.swagger.models

import com.squareup.moshi.JsonClass

/**
 * Token request for oauth/v1/token: grant_type "password" with username and password, or
 * "refresh_token" with refresh_token.
 */
@JsonClass(generateAdapter = true)
data class OAuthDto(
    val grant_type: String,
    val username: String? = null,
    val password: String? = null,
    val refresh_token: String? = null
)
