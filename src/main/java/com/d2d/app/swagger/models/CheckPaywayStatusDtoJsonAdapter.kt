/*
 * Reads and writes CheckPaywayStatusDto JSON objects for Moshi, skipping unknown keys. Both fields
 * default to null, so an absent key and an explicit null give the same result. Because of that, no
 * presence mask or reflective constructor is needed.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CheckPaywayStatusDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CheckPaywayStatusDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "description")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("CheckPaywayStatusDto").append(')') }

  /**
   * For example, {"status":1,"extra":true} gives status 1 and description null, with "extra"
   * skipped. If a key repeats, its last value wins.
   */
  override fun fromJson(reader: JsonReader): CheckPaywayStatusDto {
    var status: Int? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = nullableIntAdapter.fromJson(reader)
        1 -> description = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CheckPaywayStatusDto(
      status = status,
      description = description
    )
  }

  /**
   * Writes both keys in a fixed order, passing null fields to the nullable adapters. A null value_
   * itself is rejected, just as in the checkout adapter.
   */
  override fun toJson(writer: JsonWriter, value_: CheckPaywayStatusDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableIntAdapter.toJson(writer, value_.status)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }
}
