package com.d2d.app.swagger.models

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Push registration payload.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class InstallationDto(
    var id: String? = null,
    // Platform push token.
    var registrationToken: String,
    // Locale identifier (e.g. en-KH).
    var localeIdentifier: String = "en-KH",
    // Badge counter.
    var badge: Int = 0,
    // API version.
    var apiVersion: String = "1.0",
    // App identifier (e.g. com.company.app).
    var appIdentifier: String = "com.d2d.app",
    // App name.
    var appName: String = "បាគូ",
    // Device platform name.
    var deviceType: String = "android",
    var device: String = "user",
    // App version string.
    var appVersion: String = "1.0",
    // Device time zone.
    var timeZone: String = "Asia/Phnom_Penh"
) : Parcelable
