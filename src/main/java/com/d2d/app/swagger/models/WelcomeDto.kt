/*
 * Parcelable, Moshi-serialisable holder of four optional welcome fields, each defaulting to null.
 */
package com.d2d.app.swagger.models

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class WelcomeDto(
    var image: kotlin.Int? = null,
    var name: String? = null,
    var description: String? = null,
    var color: kotlin.Int? = null
) : Parcelable
