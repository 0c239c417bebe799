// Stand-ins for the Places SDK's requests and responses (not served here), with the builders the app calls.
package com.google.android.libraries.places.api.net

import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter

class FindAutocompletePredictionsRequest private constructor(val query: String, val countries: List<String>, val typeFilter: TypeFilter?) {
    class Builder internal constructor() {
        private var query = ""
        private var countries = emptyList<String>()
        private var typeFilter: TypeFilter? = null

        /**
         * A null query becomes an empty string here; the real request keeps it null.
         */
        fun setQuery(query: String?) = apply { this.query = query.orEmpty() }
        fun setCountries(countries: List<String>) = apply { this.countries = countries }
        fun setTypeFilter(filter: TypeFilter?) = apply { typeFilter = filter }
        fun build() = FindAutocompletePredictionsRequest(query, countries, typeFilter)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class FindAutocompletePredictionsResponse internal constructor(val autocompletePredictions: List<AutocompletePrediction>)

class FetchPlaceRequest private constructor(val placeId: String, val placeFields: List<Place.Field>) {
    class Builder internal constructor(private val placeId: String, private val placeFields: List<Place.Field>) {
        fun build() = FetchPlaceRequest(placeId, placeFields)
    }

    companion object {
        @JvmStatic
        fun builder(placeId: String, placeFields: List<Place.Field>) = Builder(placeId, placeFields)
    }
}

class FetchPlaceResponse internal constructor(val place: Place)
