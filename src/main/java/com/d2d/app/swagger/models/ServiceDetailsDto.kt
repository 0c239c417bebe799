/*
 * Service details read from JSON through a generated Moshi adapter and passable as a Parcelable.
 */
package com.d2d.app.swagger.models

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class ServiceDetailsDto(
    val id: kotlin.String,

    val createdAt: kotlin.String?,

    val updatedAt: kotlin.String?,

    val name: kotlin.String,

    val description: kotlin.String?,

    val thumbnail: FileDto?,
) : Parcelable {
    /**
     * Copies the shared fields into a ServiceDto; description is not carried over.
     */
    fun toServiceDto(): ServiceDto {
        return ServiceDto(
            id = id,
            createdAt = createdAt,
            updatedAt = updatedAt,
            name = name,
            thumbnail = thumbnail,
        )
    }

}
