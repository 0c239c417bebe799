package com.d2d.app.model.googlemap

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * All fields are nullable with null defaults, so an empty or partial route object still
 * deserializes.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class Route(
    val copyrights: String? = null,
    val legs: List<Leg>? = null,
    val summary: String? = null
) : Parcelable
