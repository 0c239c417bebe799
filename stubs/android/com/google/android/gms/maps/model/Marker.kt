// Stand-ins for Google Maps' markers and their icons (Play services is not served here): kept by the GoogleMap
// stand-in, not drawn.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

class MarkerOptions {
    var position: LatLng? = null
        private set
    var icon: BitmapDescriptor? = null
        private set
    var title: String? = null
        private set
    var anchorU = 0.5f
        private set
    var anchorV = 1f
        private set

    fun position(latLng: LatLng) = apply { position = latLng }
    fun icon(descriptor: BitmapDescriptor?) = apply { icon = descriptor }
    fun title(text: String?) = apply { title = text }
    fun anchor(u: Float, v: Float) = apply { anchorU = u; anchorV = v }
}

class Marker internal constructor(options: MarkerOptions, private val owner: MutableList<Marker>) {
    /**
     * An unset position becomes 0,0 here, where the real map rejects a marker that has none.
     */
    var position: LatLng = options.position ?: LatLng(0.0, 0.0)
    var title: String? = options.title
    private var currentIcon = options.icon
    private var currentAnchor = options.anchorU to options.anchorV
    val icon: BitmapDescriptor? get() = currentIcon
    val anchor: Pair<Float, Float> get() = currentAnchor

    fun setIcon(descriptor: BitmapDescriptor?) {
        currentIcon = descriptor
    }

    fun setAnchor(u: Float, v: Float) {
        currentAnchor = u to v
    }

    fun remove() {
        owner.remove(this)
    }
}

class BitmapDescriptor internal constructor(val resourceId: Int?, val bitmap: Bitmap?)

/**
 * Needs no map initialisation here, unlike the real factory.
 */
object BitmapDescriptorFactory {
    @JvmStatic
    fun fromResource(resourceId: Int) = BitmapDescriptor(resourceId, null)

    @JvmStatic
    fun fromBitmap(bitmap: Bitmap) = BitmapDescriptor(null, bitmap)
}
