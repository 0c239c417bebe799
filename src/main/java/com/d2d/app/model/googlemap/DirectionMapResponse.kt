/*
 * Parcelable, JSON-mapped directions response with waypoint and route lists and a status string;
 * every field defaults to null.
 */
package com.d2d.app.model.googlemap

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class DirectionMapResponse (
            @Json(name = "geocoded_waypoints")
            val geocodedWaypoints: List<GeocodedWaypoint>? = null,
            val routes: List<Route>? = null,
            val status: String? = null ) :
       Parcelable
