// Stand-in for the Places SDK's PlacesClient (Places is a Google server, not reachable here): it searches a short
// list of known places by the query text (name or address, any case) within the requested countries.
package com.google.android.libraries.places.api.net

import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place

class PlacesClient internal constructor() {
    /**
     * Returns the response directly rather than a Task, and ignores the type filter; a blank query
     * gives an empty list.
     */
    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): FindAutocompletePredictionsResponse {
        val query = request.query.trim()
        return FindAutocompletePredictionsResponse(PLACES.filter { p ->
            query.isNotEmpty() && (request.countries.isEmpty() || p.countryCode in request.countries) &&
                (p.name.contains(query, true) || p.address.contains(query, true))
        }.map { AutocompletePrediction(it) })
    }

    /**
     * An unknown id throws at once, where the real client returns a failed Task.
     */
    fun fetchPlace(request: FetchPlaceRequest): FetchPlaceResponse =
        FetchPlaceResponse(PLACES.firstOrNull { it.id == request.placeId } ?: throw IllegalArgumentException("NOT_FOUND: ${request.placeId}"))

    companion object {
        private fun place(id: String, name: String, address: String, lat: Double, lng: Double) = Place(id, name, address, LatLng(lat, lng), "KH")

        val PLACES = listOf(
            place("place-aeon1", "Aeon Mall Phnom Penh", "132 Samdach Sothearos Blvd, Phnom Penh", 11.5486, 104.9318),
            place("place-aeon2", "Aeon Mall Sen Sok City", "Street 1003, Sen Sok, Phnom Penh", 11.6019, 104.8868),
            place("place-central", "Central Market (Phsar Thmei)", "Calmette St. 53, Daun Penh, Phnom Penh", 11.5696, 104.921),
            place("place-russian", "Russian Market (Phsar Toul Tom Poung)", "St. 155, Chamkar Mon, Phnom Penh", 11.5416, 104.9173),
            place("place-palace", "Royal Palace", "Samdach Sothearos Blvd, Daun Penh, Phnom Penh", 11.5637, 104.9311),
            place("place-monument", "Independence Monument", "Norodom Blvd, BKK1, Phnom Penh", 11.5564, 104.9282),
            place("place-wat-phnom", "Wat Phnom", "St. 96, Daun Penh, Phnom Penh", 11.5762, 104.923),
            place("place-airport", "Phnom Penh International Airport", "Russian Federation Blvd, Phnom Penh", 11.5466, 104.8442),
            place("place-angkor", "Angkor Wat", "Krong Siem Reap, Siem Reap", 13.4125, 103.867),
            place("place-bokor", "Bokor Hill Station", "Bokor Mountain, Kampot", 10.6281, 104.0208),
        )
    }
}
