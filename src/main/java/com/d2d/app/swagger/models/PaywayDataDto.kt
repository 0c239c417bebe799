/*
 * Holds eight nullable values, read from JSON by a Moshi adapter and passed between Android
 * components as a Parcelable.
 */
package com.d2d.app.swagger.models

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class PaywayDataDto(
    val tranId: String?,
    val hash: String?,
    val url: String?,
    val amount: Double?,
    val continueShoppingUrl: String?,
    val appStore: String?,
    val qrString: String?,
    val playStore: String?
) : Parcelable
