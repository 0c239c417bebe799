/*
 * Converts CoordinateDto to and from a JSON object with keys lat and lng, passing each number to
 * one nullable Double adapter obtained from Moshi. Reading accepts the keys in any order and fills
 * only those that appear, while writing emits both keys every time.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CoordinateDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CoordinateDto>() {

    /**
     * Indices in this list match the when branches in fromJson: 0 is lat, 1 is lng.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "lat",
        "lng"
    )

    /**
     * Built for the boxed Double type so a JSON null can map to a Kotlin null; the same instance
     * serves both fields.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "lat")

    override fun toString(): String = "GeneratedJsonAdapter(CoordinateDto)"

    override fun fromJson(reader: JsonReader): CoordinateDto {
        var lat: Double? = null
        var lng: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped together with their values. A missing key
            // leaves its field null, so {"lat":2.0} gives CoordinateDto(2.0, null), and a repeated
            // key keeps its last value.
            when (reader.selectName(options)) {
                0 -> lat = nullableDoubleAdapter.fromJson(reader)
                1 -> lng = nullableDoubleAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CoordinateDto(
            lat = lat,
            lng = lng
        )
    }

    /**
     * A null value throws instead of writing JSON null; null fields inside a non-null value are
     * handed to nullableDoubleAdapter.
     */
    override fun toJson(writer: JsonWriter, value_: CoordinateDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("lat")
        nullableDoubleAdapter.toJson(writer, value_.lat)
        writer.name("lng")
        nullableDoubleAdapter.toJson(writer, value_.lng)
        writer.endObject()
    }
}
