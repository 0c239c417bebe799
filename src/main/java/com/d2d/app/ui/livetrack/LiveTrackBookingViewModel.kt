/*
 * Keeps live-tracking state for a booking screen. It holds the map, markers, locations, status,
 * driver id and share url as plain mutable fields that the screen reads and writes, plus LiveData
 * for the driver position and booking location. Data calls pass straight through to D2dRepo,
 * UserRepo and GoogleMapRepo, and the suspend calls must run inside a coroutine. prefs and moshi
 * are resolved lazily through Koin on first access.
 */
package com.d2d.app.ui.livetrack

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.d2d.app.AppSharedPrefs
import com.d2d.app.model.googlemap.DirectionApiDto
import com.d2d.app.model.googlemap.DirectionMapResponse
import com.d2d.app.repo.D2dRepo
import com.d2d.app.repo.GoogleMapRepo
import com.d2d.app.repo.UserRepo
import com.d2d.app.swagger.models.BookingStatus
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.squareup.moshi.Moshi
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LiveTrackBookingViewModel(private val repo: D2dRepo, private val userRepo: UserRepo, private val gMapRepo: GoogleMapRepo) : ViewModel(), KoinComponent {

    private val prefs: AppSharedPrefs by inject()
    private val moshi: Moshi by inject()

    var googleMap: GoogleMap? = null
    var driverMarker: Marker? = null
    var destinationMarker: Marker? = null
    var currentLatLng: LatLng? = null
    var currentBookingStatus: BookingStatus? = null
    var driverId: String? = null
    var dropOffLocation: LatLng? = null
    var pickupLocation: LatLng? = null
    var shareUrl: String? = null

    var cameraMovedByUser: Boolean = false
    /**
     * Observers receive each new driver position set here.
     */
    val driverLatLng = MutableLiveData<LatLng>()
    var bookingLocation =  MutableLiveData<Boolean>()

    var userLatLng: LatLng? = null
    var destinationLatLng: LatLng? = null

    private val obj = JSONObject()

    /**
     * Returns whatever the repository returns, without wrapping it.
     */
    fun getBooking(bookingNumber: String) = repo.getBooking(bookingNumber)

    fun getDriverInfo(driverId: String) = userRepo.getDriverInfos(driverId)

    /**
     * Any failure from the Google directions call propagates to the caller, since nothing here
     * catches it.
     */
    suspend fun getDirectionInfo(info: DirectionApiDto): DirectionMapResponse {
        return gMapRepo.getDirectionGoogleApi(info)
    }

    suspend fun getEstimatedTime(bookingNumber: String) = repo.getBookingEstimatedTime(bookingNumber)

    suspend fun getDriverRating(bookingNumber: String) = repo.getBookingRating(bookingNumber)
}
