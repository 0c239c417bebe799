/*
 * Converts between the API's UTC timestamp text and Date, and turns API dates into display texts.
 * Parsing always goes through asDatePF, which tries the millisecond pattern first and then the one
 * without. The display helpers format the parsed Date with a new SimpleDateFormat in the device's
 * default zone, so a null or unparsable input gives null. Day checks compare formatted day
 * strings.
 */
package com.d2d.app.ext

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

// The API sends and takes UTC dates such as 2024-05-01T09:30:00.000Z; some omit the milliseconds.
private const val API_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
private const val API_DATE_FORMAT_NO_MILLIS = "yyyy-MM-dd'T'HH:mm:ss'Z'"

/**
 * Builds a new UTC formatter on every call, because one SimpleDateFormat cannot be shared across
 * threads.
 */
private fun apiDateFormat(pattern: String = API_DATE_FORMAT) =
    SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

// Dates are shown in the device's time zone.
private fun Date?.format(pattern: String): String? =
    this?.let { SimpleDateFormat(pattern, Locale.US).format(it) }

/**
 * Parses an API date, with or without milliseconds; null when it is null, empty or unparsable.
 */
fun String?.asDatePF(): Date? {
    if (isNullOrEmpty()) return null
    return try {
        // A timestamp with no milliseconds fails this pattern and is caught; it is then parsed
        // with the second pattern.
        apiDateFormat().parse(this)
    } catch (e: ParseException) {
        try {
            apiDateFormat(API_DATE_FORMAT_NO_MILLIS).parse(this)
        } catch (e: ParseException) {
            null
        }
    }
}

// In the API format, so asDatePF reads it back.
fun Date.asFormattedString(): String = apiDateFormat().format(this)

/**
 * Like asFormattedString, but a null Date passes through as null.
 */
fun Date?.asApiDate(): String? = this?.let { apiDateFormat().format(it) }

// e.g. "01 May 2024"
fun String?.asFormattedDate(): String? = asDatePF().format("dd MMM yyyy")

// e.g. "01 May 2024, 04:30 PM"
fun String?.asFormattedDateFull(): String? = asDatePF().format("dd MMM yyyy, hh:mm a")

// e.g. "01 May, 04:30 PM"
fun String?.asFormattedDateWithoutYear(): String? = asDatePF().format("dd MMM, hh:mm a")

// e.g. "04:30 PM"
fun String?.asFormattedTime(): String? = asDatePF().format("hh:mm a")

/**
 * A shop's opening hour such as "08:00" or "20:30:00" as "08:00 AM" or "08:30 PM"; text that is
 * not an hour is returned unchanged.
 */
fun String?.asFormattedHour(): String? {
    if (isNullOrEmpty()) return this
    return try {
        // parse reads only the leading HH:mm and ignores the rest, which is how trailing seconds
        // are accepted. Parsing and formatting both use the default zone, so the hour stays the
        // same.
        SimpleDateFormat("HH:mm", Locale.US).parse(this).format("hh:mm a")
    } catch (e: ParseException) {
        this
    }
}

// e.g. "Wed, 01 May 2024, 04:30 PM"
fun Date?.asCheckoutDate(): String? = format("EEE, dd MMM yyyy, hh:mm a")

fun String?.asCheckoutDate(): String? = asDatePF().asCheckoutDate()

// The day of a booking, to tell whether two bookings fall on the same day.
fun String?.dateFormatSSS(): String? = asDatePF().format("dd MMM yyyy")

// e.g. "Wednesday, 01 May 2024", above the first row of each day
fun String?.dateHeaderFormat(): String? = asDatePF().format("EEEE, dd MMM yyyy")

/**
 * Gives the same text as dateHeaderFormat.
 */
fun String?.dateHeaderFormatSSS(): String? = asDatePF().format("EEEE, dd MMM yyyy")

/**
 * Both days are formatted in the device zone, so a time of 23:30 UTC falls on the next day for a
 * device at UTC+8.
 */
fun String?.isTodayViaDateSSS(): Boolean =
    asDatePF().format("yyyyMMdd")?.let { it == Date().format("yyyyMMdd") } ?: false

fun isTodayViaDate(date: String?): Boolean = date.isTodayViaDateSSS()

/**
 * True once more than 10 minutes have gone by since date, and for a missing or unparsable date.
 */
fun isPassed10Mins(date: String?): Boolean =
    date.asDatePF()?.let { System.currentTimeMillis() - it.time > 10 * 60 * 1000 } ?: true
