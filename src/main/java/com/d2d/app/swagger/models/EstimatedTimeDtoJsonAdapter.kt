/*
 * Reads and writes EstimatedTimeDto as a JSON object with the names min and max, both handled by
 * one nullable string adapter. Neither property has a default, so fromJson needs no mask, and a
 * missing name simply leaves its value null.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EstimatedTimeDtoJsonAdapter(moshi: Moshi) : JsonAdapter<EstimatedTimeDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("min", "max")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
      "min")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("EstimatedTimeDto").append(')') }

  override fun fromJson(reader: JsonReader): EstimatedTimeDto {
    var min: String? = null
    var max: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> min = nullableStringAdapter.fromJson(reader)
        // A repeated name overwrites the earlier value, so the last value read wins; unknown names
        // are skipped together with their values.
        1 -> max = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EstimatedTimeDto(
        min = min,
        max = max
    )
  }

  /**
   * Writing a null EstimatedTimeDto throws; callers wrap the adapter with nullSafe to allow null.
   */
  override fun toJson(writer: JsonWriter, value_: EstimatedTimeDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("min")
    nullableStringAdapter.toJson(writer, value_.min)
    writer.name("max")
    nullableStringAdapter.toJson(writer, value_.max)
    writer.endObject()
  }
}
