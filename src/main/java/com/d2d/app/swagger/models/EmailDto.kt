/*
 * Wraps one email address for JSON through Moshi and for Android Parcels.
 */
package com.d2d.app.swagger.models

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class EmailDto(
    var email: String
) : Parcelable
