// Stand-in for the Places SDK's AutocompletePrediction (not served here): one search hit, named by its place.
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.style.CharacterStyle

class AutocompletePrediction internal constructor(private val place: Place) {
    val placeId: String get() = place.id

    /**
     * The match style is ignored, so no span marks the matched text.
     */
    fun getPrimaryText(matchStyle: CharacterStyle?) = SpannableString(place.name)

    fun getSecondaryText(matchStyle: CharacterStyle?) = SpannableString(place.address)
}
