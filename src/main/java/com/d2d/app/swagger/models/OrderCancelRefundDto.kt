/*
 * Declares a Parcelable model holding one required reason string, mapped to the JSON key "reason".
 */
package com.d2d.app.swagger.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class OrderCancelRefundDto(

    @Json(name = "reason")
    val reason: String,

    ): Parcelable
