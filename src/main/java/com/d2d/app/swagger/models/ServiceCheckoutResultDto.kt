/*
 * Service checkout result with a required id and optional fields; Moshi generates its JSON adapter
 * and Parcelize implements Parcelable.
 */
package com.d2d.app.swagger.models

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)

data class ServiceCheckoutResultDto (
    val id: kotlin.String,

    val createdAt: kotlin.String?,

    val updatedAt: kotlin.String?,

    val bookings: ServiceCheckoutDto?,

    val paymentMethods: kotlin.String?

) : Parcelable
