package com.d2d.app.swagger.models

import com.squareup.moshi.JsonClass

/**
 * A notification. status "unseen" marks it unread; action (see NotiActionType) names the screen to
 * open and data holds its id, e.g. {"bookingNumber": "..."}.
 */
@JsonClass(generateAdapter = true)
data class NotifDto(
    val id: String,
    val status: String? = null,
    val title: String? = null,
    val message: String? = null,
    val createdAt: String? = null,
    val action: String? = null,
    val data: Map<String, String?>? = null
)
