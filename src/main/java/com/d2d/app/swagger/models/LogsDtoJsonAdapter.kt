/*
 * Reads and writes LogsDto as a JSON object with six optional string keys, all through one shared
 * nullable string adapter. fromJson fills local variables while walking the object, then builds
 * the DTO with the primary constructor. There is no presence mask, so a missing key and an
 * explicit null both end up as null. toJson writes the six keys in the same order they are
 * declared here.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class LogsDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<LogsDto>() {

    /**
     * Positions 0 to 5 map to the when branches in fromJson, so reordering one list without the
     * other swaps fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("paidAt", "requestedAt", "editByMerchant", "editByDriver", "merchantName", "driverName")

    /**
     * One adapter instance serves all six fields, since each is a nullable String.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "paidAt")

    override fun toString(): String = "GeneratedJsonAdapter(LogsDto)"

    override fun fromJson(reader: JsonReader): LogsDto {
        var paidAt: String? = null
        var requestedAt: String? = null
        var editByMerchant: String? = null
        var editByDriver: String? = null
        var merchantName: String? = null
        var driverName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the input overwrites the earlier value, and unknown keys fall to
            // -1 and are skipped along with their values.
            when (reader.selectName(options)) {
                0 -> paidAt = nullableStringAdapter.fromJson(reader)
                1 -> requestedAt = nullableStringAdapter.fromJson(reader)
                2 -> editByMerchant = nullableStringAdapter.fromJson(reader)
                3 -> editByDriver = nullableStringAdapter.fromJson(reader)
                4 -> merchantName = nullableStringAdapter.fromJson(reader)
                5 -> driverName = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return LogsDto(
            paidAt = paidAt,
            requestedAt = requestedAt,
            editByMerchant = editByMerchant,
            editByDriver = editByDriver,
            merchantName = merchantName,
            driverName = driverName,
        )
    }

    override fun toJson(writer: JsonWriter, value_: LogsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Null fields are still handed to the string adapter. Whether they appear as "key": null
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("paidAt")
        nullableStringAdapter.toJson(writer, value_.paidAt)
        writer.name("requestedAt")
        nullableStringAdapter.toJson(writer, value_.requestedAt)
        writer.name("editByMerchant")
        nullableStringAdapter.toJson(writer, value_.editByMerchant)
        writer.name("editByDriver")
        nullableStringAdapter.toJson(writer, value_.editByDriver)
        writer.name("merchantName")
        nullableStringAdapter.toJson(writer, value_.merchantName)
        writer.name("driverName")
        nullableStringAdapter.toJson(writer, value_.driverName)
        writer.endObject()
    }
}
