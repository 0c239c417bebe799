/*
 * Passes the mode, origin and destination of a DirectionApiDto to GoogleMapApi along with the key
 * from the google_maps_key string resource. The Context comes lazily from Koin on first use. Call
 * failures are not caught here and reach the caller.
 */
package com.d2d.app.repo

import android.content.Context
import com.d2d.app.R
import com.d2d.app.model.googlemap.DirectionApiDto
import com.d2d.app.model.googlemap.DirectionMapResponse
import com.d2d.app.swagger.apis.GoogleMapApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Google Directions lookups, signed with the app's maps key.
 */
class GoogleMapRepo(private val googleMapApi: GoogleMapApi) : KoinComponent {

    private val context: Context by inject()

    suspend fun getDirectionGoogleApi(info: DirectionApiDto): DirectionMapResponse =
        googleMapApi.getDirectionApi(
            mode = info.mode,
            destination = info.destination,
            origin = info.origin,
            apiKey = context.getString(R.string.google_maps_key)
        )
}
