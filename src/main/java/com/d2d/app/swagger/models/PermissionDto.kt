/*
 * Mutable record with a required id and name and an optional displayed name and descriptions,
 * readable from JSON and parcelable.
 */
package com.d2d.app.swagger.models

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class PermissionDto(var id:String,
                         var name:String,
                         var displayedName:String?,
                         var descriptions:String?): Parcelable
