package com.d2d.app.swagger.models

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Only id and amount are required; the status and timestamp fields may be null.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class PaymentRequestDto(
    val id: String,
    /* Amount that need to be transferred in a payment request. */
    val amount: Double,
    val status: String?,
    val createdAt: String?,
    val updatedAt: String?,
) : Parcelable
