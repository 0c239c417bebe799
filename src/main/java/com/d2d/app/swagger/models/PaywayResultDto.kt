/*
 * Wraps a required PaywayDataDto with a required paymentMethod string for JSON and parcels.
 */
package com.d2d.app.swagger.models

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class PaywayResultDto(val data: PaywayDataDto, val paymentMethod: String) : Parcelable
