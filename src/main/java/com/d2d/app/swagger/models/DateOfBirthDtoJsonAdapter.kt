/*
 * Converts a DateOfBirthDto to and from a JSON object whose three integer fields, date, month and
 * year, are all required, using Moshi. fromJson matches each key by its index in the options
 * table, reads each value through one shared Int adapter and skips unknown keys. It fails if any
 * field is null or absent. toJson writes the three fields in a fixed order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class DateOfBirthDtoJsonAdapter(moshi: Moshi) : JsonAdapter<DateOfBirthDto>() {
    /**
     * selectName returns 0, 1 or 2 in this order, so reordering these names would break the
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("date", "month", "year")
    /**
     * One adapter serves all three fields, since each is an Int.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, setOf(), "date")
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("DateOfBirthDto").append(')')
    }

    override fun fromJson(reader: JsonReader): DateOfBirthDto {
        var date: Int? = null
        var month: Int? = null
        var year: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key appears twice, the later value overwrites the earlier one.
                0 -> date = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
                    reader)
                1 -> month = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("month",
                    "month", reader)
                2 -> year = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("year", "year",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and its value must both be skipped, or the reader would be left
                    // mid-pair.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key never seen leaves its local null, so missingProperty throws; for example,
        // {"date":5,"month":3} fails on year.
        return DateOfBirthDto(
            date = date ?: throw Util.missingProperty("date", "date", reader),
            month = month ?: throw Util.missingProperty("month", "month", reader),
            year = year ?: throw Util.missingProperty("year", "year", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DateOfBirthDto?) {
        if (value_ == null) {
            // A null value is rejected here, so callers with nullable values must wrap this
            // adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("date")
        intAdapter.toJson(writer, value_.date)
        writer.name("month")
        intAdapter.toJson(writer, value_.month)
        writer.name("year")
        intAdapter.toJson(writer, value_.year)
        writer.endObject()
    }
}
