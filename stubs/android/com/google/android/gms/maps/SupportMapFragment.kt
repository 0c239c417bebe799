// Stand-in for Google Maps' SupportMapFragment (Play services is not served here; no map is drawn): a plain view
// that names the camera's target, and a GoogleMap that getMapAsync hands over at once.
package com.google.android.gms.maps

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

class SupportMapFragment : Fragment() {
    val map = GoogleMap()

    /**
     * Calls back at once, even before the view exists; the real fragment waits until its map is
     * ready.
     */
    fun getMapAsync(callback: OnMapReadyCallback) = callback.onMapReady(map)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            text = "Map"
            gravity = Gravity.CENTER
            setBackgroundColor(Color.rgb(0xE0, 0xE8, 0xD8))
            setTextColor(Color.rgb(0x42, 0x42, 0x42))
        }
}
