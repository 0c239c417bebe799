/*
 * Parcelable, JSON-mapped request holding travel mode, origin and destination strings; mode
 * defaults to driving.
 */
package com.d2d.app.model.googlemap

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class DirectionApiDto(
    var mode: String? = "driving",
    var destination: String? = null,
    var origin: String? = null
    ) : Parcelable
