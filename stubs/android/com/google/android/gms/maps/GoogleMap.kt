// Stand-in for Google Maps' GoogleMap (Play services is not served here; a map renderer is not rebuilt): it keeps
// its camera and markers and calls the app's listeners; dragTo is what a user's drag on the map does.
package com.google.android.gms.maps

import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.LatLng

class GoogleMap {
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f)
        private set
    val markers = mutableListOf<Marker>()
    val uiSettings = UiSettings()
    /**
     * A plain field here. The Maps SDK throws a SecurityException when this is enabled without
     * location permission.
     */
    var isMyLocationEnabled = false
    private var idleListener: OnCameraIdleListener? = null
    private var moveStartedListener: OnCameraMoveStartedListener? = null
    private var myLocationButtonListener: OnMyLocationButtonClickListener? = null

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        idleListener = listener
    }

    fun setOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener?) {
        moveStartedListener = listener
    }

    fun setOnMyLocationButtonClickListener(listener: OnMyLocationButtonClickListener?) {
        myLocationButtonListener = listener
    }

    fun moveCamera(update: CameraUpdate) = move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null)

    /**
     * Jumps straight to the target and reports finish on the next main-looper turn, whereas the
     * Maps SDK animates over time.
     */
    fun animateCamera(update: CameraUpdate, callback: CancelableCallback?) =
        move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, callback)

    fun stopAnimation() = Unit

    fun addMarker(options: MarkerOptions): Marker = Marker(options, markers).also { markers.add(it) }

    /** What a user's drag does: the camera moves to the target by gesture, then comes to rest. */
    fun dragTo(target: LatLng) = move(CameraUpdate(target, cameraPosition.zoom), OnCameraMoveStartedListener.REASON_GESTURE, null)

    /** What a tap on the my-location button does. */
    fun clickMyLocationButton(): Boolean = myLocationButtonListener?.onMyLocationButtonClick() ?: false

    private fun move(update: CameraUpdate, reason: Int, callback: CancelableCallback?) {
        moveStartedListener?.onCameraMoveStarted(reason)
        cameraPosition = CameraPosition(update.target, update.zoom ?: cameraPosition.zoom)
        Handler(Looper.getMainLooper()).post {
            callback?.onFinish()
            idleListener?.onCameraIdle()
        }
    }

    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    fun interface OnCameraMoveStartedListener {
        fun onCameraMoveStarted(reason: Int)

        companion object {
            const val REASON_GESTURE = 1
            const val REASON_API_ANIMATION = 2
            const val REASON_DEVELOPER_ANIMATION = 3
        }
    }

    fun interface OnMyLocationButtonClickListener {
        fun onMyLocationButtonClick(): Boolean
    }

    interface CancelableCallback {
        fun onFinish()
        fun onCancel()
    }
}

class UiSettings {
    var isMyLocationButtonEnabled = true
}

fun interface OnMapReadyCallback {
    fun onMapReady(map: GoogleMap)
}

class CameraUpdate internal constructor(val target: LatLng, val zoom: Float?)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(latLng, zoom)

    @JvmStatic
    fun newLatLng(latLng: LatLng) = CameraUpdate(latLng, null)

    /**
     * Centres on the bounds and keeps the current zoom, ignoring padding. The Maps SDK instead
     * picks a zoom that fits the bounds inside the padding.
     */
    @JvmStatic
    fun newLatLngBounds(bounds: com.google.android.gms.maps.model.LatLngBounds, padding: Int) = CameraUpdate(bounds.center, null)
}
