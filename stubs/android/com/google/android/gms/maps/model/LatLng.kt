// Stand-in for Google Maps' LatLng (Play services is not served here): a parcelable pair of coordinates.
package com.google.android.gms.maps.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Keeps the values as given, unlike the real LatLng, which clamps latitude and wraps longitude.
 */
@Parcelize
data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double) : Parcelable
