// Stand-in for places-ktx (not served here): the suspend calls the app makes on the PlacesClient stand-in.
package com.google.android.libraries.places.ktx.api.net

import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient

/**
 * Runs the call directly, without suspending; nothing is awaited.
 */
suspend fun PlacesClient.awaitFindAutocompletePredictions(request: FindAutocompletePredictionsRequest) = findAutocompletePredictions(request)

suspend fun PlacesClient.awaitFetchPlace(request: FetchPlaceRequest) = fetchPlace(request)
