/*
 * Holds an optional text and integer pair that is parcelable and read from JSON by a generated
 * Moshi adapter.
 */
package com.d2d.app.model.googlemap

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class MapValueDto(
    val text: String? = null,
    val value: Int? = null
) : Parcelable
