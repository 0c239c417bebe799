/*
 * Holds message content, optional file ids and an optional topic. It is parcelable and converted
 * to JSON by a generated Moshi adapter, and messageType defaults to "text".
 */
package com.d2d.app.swagger.models

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class FaceConsultantPostDto(
    val content: String,
    val fileIds: List<String>?,
    var topicId: String? = null,
    var messageType: String = "text"
) : Parcelable
