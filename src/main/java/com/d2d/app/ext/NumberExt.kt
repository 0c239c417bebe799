/*
 * Formats doubles and floats for display and treats null and zero as "no value". Null is read as 0
 * by the formatting helpers.
 */
package com.d2d.app.ext

import kotlin.math.floor

/**
 * String.format uses the default locale, so the decimal separator follows the device. 3.456 gives
 * "3.46".
 */
fun Float?.to2Digit() = String.format("%.2f", this ?: 0f)
fun Double?.to2Digit() = String.format("%.2f", this ?: 0f)
/**
 * Whole numbers, zero and null print with no decimals, and anything else prints with two: 3.0
 * gives "3", null gives "0", and 2.5 gives "2.50".
 */
fun Double?.cleanDoubleValue(): String =
    if (this?.equals(floor(this ?: 0.0)) == true || this?.compareTo(0) == 0 || this == null)
        String.format("%.0f", this ?: 0.0)
    else
        this.to2Digit()

/**
 * Only zero loses its decimals: 0.0 gives "0" and 2.5 gives "2.5". Null reaches toString and gives
 * the text "null".
 */
fun Double?.cleanZeroValue(): String =
    if (this?.equals(0.0) == true)
        String.format("%.0f", this)
    else
        this.toString()

fun Double?.isNullOrNoValue() = this == null || this == 0.0

fun Int?.isNullOrNoValue() = this == null || this == 0

fun Int.deliveryEstimatedTimeWithSeconds(): String {
    return ""
}

/**
 * This steps down only from positive values: 5 gives 4, while 0 and -3 are returned unchanged.
 */
fun Int.getPreviousNumberAboveZero(): Int {
    return if (this > 0) this - 1 else this
}
