/*
 * Holds an optional minimum and maximum time as strings, for JSON and Parcels.
 */
package com.d2d.app.swagger.models

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class EstimatedTimeDto(
    val min: String?,
    val max: String?
) : Parcelable
