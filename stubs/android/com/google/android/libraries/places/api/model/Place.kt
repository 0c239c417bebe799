// Stand-in for the Places SDK's Place (not served here): a known place of PlacesClient's short list.
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng

/**
 * Every value is always set here, whatever fields were requested.
 */
class Place internal constructor(val id: String, val name: String, val address: String, val latLng: LatLng, val countryCode: String) {
    enum class Field { NAME, ADDRESS, LAT_LNG, ADDRESS_COMPONENTS, TYPES }
}
