/*
 * Converts between JSON objects and DriverLocationDto with Moshi, reading and writing the keys
 * ownerId, latitude and longitude. fromJson walks the object once. It matches each key against the
 * options table by index and hands the value to either a nullable String adapter or a nullable
 * Double adapter, which latitude and longitude share. toJson writes the same three keys in a fixed
 * order.
 */
package com.d2d.app.model.googlemap

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DriverLocationDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DriverLocationDto>() {

    /**
     * The index order here must match the when branches in fromJson: 0 is ownerId, 1 is latitude
     * and 2 is longitude.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ownerId",
        "latitude", "longitude")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "ownerId")

    /**
     * This uses the boxed Double type, so a JSON null reads as null instead of being rejected as a
     * primitive.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("DriverLocationDto").append(')') }

    override fun fromJson(reader: JsonReader): DriverLocationDto {
        var ownerId: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for keys not in the table, and those name-value pairs are
            // skipped. If a key repeats, the later value overwrites the earlier one.
            when (reader.selectName(this.options)) {
                0 -> ownerId = this.nullableStringAdapter.fromJson(reader)
                1 -> latitude = this.nullableDoubleAdapter.fromJson(reader)
                2 -> longitude = this.nullableDoubleAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are passed as null explicitly, so the data class defaults are not consulted
        // here.
        return DriverLocationDto(
            ownerId = ownerId,
            latitude = latitude,
            longitude = longitude,
        )
    }

    override fun toJson(writer: JsonWriter, value_:
    DriverLocationDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ownerId")
        this.nullableStringAdapter.toJson(writer, value_.ownerId)

        writer.name("latitude")
        this.nullableDoubleAdapter.toJson(writer, value_.latitude)

        writer.name("longitude")
        this.nullableDoubleAdapter.toJson(writer, value_.longitude)

        writer.endObject()
    }
}
