/*
 * Converts SpecDataDto to and from a JSON object with the keys name and value, using one shared
 * nullable String adapter for both fields. fromJson matches each key to its index in the options
 * table, so the when branches must follow the Options.of order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SpecDataDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SpecDataDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name",
      "value")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("SpecDataDto").append(')')
     }

  override fun fromJson(reader: JsonReader): SpecDataDto? {
    var name: String? = null
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's position in options: 0 for name, 1 for value, -1 for any
      // other key. A key that is absent leaves its field null, and a repeated key keeps the last
      // value read.
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> value = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SpecDataDto(
        name = name,
        value = value
    )
  }

  override fun toJson(writer: JsonWriter, value_: SpecDataDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both names are always written, in the order name then value, whether or not the values are
    // null.
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
