/*
 * Declares one call to the Google Maps Directions JSON endpoint, parsed into DirectionMapResponse.
 * Every query parameter, the API key included, is nullable and left out of the URL when null.
 */
package com.d2d.app.swagger.apis

import com.d2d.app.model.googlemap.DirectionMapResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface GoogleMapApi {
    @GET("maps/api/directions/json")
    suspend fun getDirectionApi(
        @Query("mode") mode: String? = null,
        @Query("avoid") avoid: String? = null,
        @Query("destination") destination: String? = null,
        @Query("origin") origin: String? = null,
        @Query("key") apiKey: String? = null
    ): DirectionMapResponse
}
