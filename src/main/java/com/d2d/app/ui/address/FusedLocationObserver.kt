/*
 * Tracks the device through the platform LocationManager and stores each position as a LatLng in
 * LiveData. onStart seeds the value from the newest cached location and registers this same object
 * as the listener for every enabled provider. onStop removes it, so updates run only between the
 * two.
 */
package com.d2d.app.ui.address

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.LatLng

/**
 * Publishes the device location while its lifecycle is started: the last known fix first, then
 * each update from the enabled providers. Nothing is published without the location permission.
 */
class FusedLocationObserver(private val context: Context) : DefaultLifecycleObserver, LocationListener {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val _locationLiveData = MutableLiveData<LatLng>()
    val locationLiveData: LiveData<LatLng> = _locationLiveData

    @SuppressLint("MissingPermission")
    override fun onStart(owner: LifecycleOwner) {
        // Checked on every start, so a permission granted later takes effect at the next start.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return
        val providers = locationManager.getProviders(true)
        // Providers with no cached location are skipped and the newest by timestamp wins; with
        // none, nothing is published until an update arrives.
        providers.mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let { onLocationChanged(it) }
        // Updates come at most every 5000 ms and only after 10 m of movement. They arrive on the
        // main looper, which the setValue below requires.
        providers.forEach { locationManager.requestLocationUpdates(it, 5000L, 10f, this, Looper.getMainLooper()) }
    }

    override fun onStop(owner: LifecycleOwner) {
        locationManager.removeUpdates(this)
    }

    override fun onLocationChanged(location: Location) {
        _locationLiveData.value = LatLng(location.latitude, location.longitude)
    }
}
