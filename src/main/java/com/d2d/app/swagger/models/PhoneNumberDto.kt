/*
 * Wraps a single required, mutable phone number string for Moshi JSON and Android parcels.
 */
package com.d2d.app.swagger.models

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class PhoneNumberDto(var phoneNumber:String): Parcelable
