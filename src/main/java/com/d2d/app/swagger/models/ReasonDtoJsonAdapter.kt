/*
 * Reads and writes ReasonDto as a JSON object with one "reason" key. Keys other than "reason" are
 * skipped, and a missing key leaves the reason null. A value of null passed to toJson throws an
 * error.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReasonDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ReasonDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("reason")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "reason")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ReasonDto").append(')') }

  override fun fromJson(reader: JsonReader): ReasonDto {
    reader.beginObject()
    var reason: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null or a string is accepted here, and if the key repeats, the last value wins.
        0 -> reason = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When "reason" never appeared in the JSON, the reason stays null.
    return ReasonDto(
        reason = reason,
    )
  }

  override fun toJson(writer: JsonWriter, value: ReasonDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The key is always written, and a null reason is written as a JSON null.
    writer.name("reason")
    nullableStringAdapter.toJson(writer, value.reason)
    writer.endObject()
  }
}
