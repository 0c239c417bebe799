/*
 * JSON-mapped driver position holding a nullable owner id, latitude and longitude.
 */
package com.d2d.app.model.googlemap

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DriverLocationDto (
        val ownerId: String?,
        val latitude: Double?,
        val longitude: Double?,
        )
