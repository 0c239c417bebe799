// Stand-in for the Places SDK's TypeFilter (not served here); every place of the short list is an establishment.
package com.google.android.libraries.places.api.model

/**
 * Has only ESTABLISHMENT, unlike the real enum.
 */
enum class TypeFilter { ESTABLISHMENT }
