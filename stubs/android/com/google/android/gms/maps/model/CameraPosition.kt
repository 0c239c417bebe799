// Stand-in for Google Maps' CameraPosition (Play services is not served here).
package com.google.android.gms.maps.model

/**
 * Holds only target and zoom; the real class also has tilt and bearing.
 */
class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float)
