/*
 * Maps a JSON object with optional status and bookingNumber strings to DataDto and back, using one
 * nullable String adapter for both fields.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DataDtoJsonAdapter(moshi: Moshi) : JsonAdapter<DataDto>() {

  private val options: JsonReader.Options = JsonReader.Options
      .of("status",
          "bookingNumber")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "status")

  override fun toString(): String = "GeneratedJsonAdapter(DataDto)"

  override fun fromJson(reader: JsonReader): DataDto {
    reader.beginObject()
    var status: String? = null
    var bookingNumber: String? = null
    // Neither field is required: a missing key and a JSON null both leave the value null, and a
    // repeated key keeps the last value read.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          status = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          bookingNumber = nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // After skipName the value is still pending, so skipValue consumes it, including a whole
          // nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DataDto(
        status =  status,
        bookingNumber =  bookingNumber
    )
  }

  override fun toJson(writer: JsonWriter, value_: DataDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)

    writer.name("bookingNumber")
    nullableStringAdapter.toJson(writer, value_.bookingNumber)

    writer.endObject()
  }
}
