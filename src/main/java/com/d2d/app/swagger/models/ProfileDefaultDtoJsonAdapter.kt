/*
 * Converts ProfileDefaultDto to and from JSON with Moshi, where all three properties are optional
 * strings. fromJson reads keys in any order into locals that start as null, so an absent key and a
 * JSON null both end up as null on the object. toJson passes each property, set or not, to the
 * shared adapter in a fixed key order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProfileDefaultDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileDefaultDto>() {
  /**
   * Positions 0 to 2 match the branch numbers in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("paymentMethod", "dropOffAt",
      "note")

  /**
   * One nullable String adapter serves all three properties.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "paymentMethod")

  /**
   * 39 is the exact output length: 21 for the prefix, 17 for the type name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = StringBuilder(39).append("GeneratedJsonAdapter(").append("ProfileDefaultDto").append(')').toString()

  override fun fromJson(reader: JsonReader): ProfileDefaultDto {
    var paymentMethod: String? = null
    var dropOffAt: String? = null
    var note: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null is stored as null rather than rejected, and a repeated key keeps its last
        // value.
        0 -> paymentMethod = nullableStringAdapter.fromJson(reader)
        1 -> dropOffAt = nullableStringAdapter.fromJson(reader)
        2 -> note = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProfileDefaultDto(
        paymentMethod = paymentMethod,
        dropOffAt = dropOffAt,
        note = note
    )
  }

  override fun toJson(writer: JsonWriter, value_: ProfileDefaultDto?) {
    // Only the outer object must be non-null; its properties may be null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paymentMethod")
    nullableStringAdapter.toJson(writer, value_.paymentMethod)
    writer.name("dropOffAt")
    nullableStringAdapter.toJson(writer, value_.dropOffAt)
    writer.name("note")
    nullableStringAdapter.toJson(writer, value_.note)
    writer.endObject()
  }
}
