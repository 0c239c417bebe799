/*
 * Moshi adapter that reads an ApiError object key by key. It reads message through a nullable
 * String adapter and skips every other key. It writes the value back as an object with the single
 * message key.
 */
package com.d2d.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiErrorJsonAdapter(moshi: Moshi) : JsonAdapter<ApiError>() {
  /**
   * selectName matches names against this list, giving 0 for "message" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  /**
   * The capacity 30 is the exact length of the text built: 21 + 8 + 1.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("ApiError").append(')') }

  override fun fromJson(reader: JsonReader): ApiError {
    var message: String? = null
    // beginObject throws when the body is not a JSON object, such as a bare string.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A message that is not a string (e.g. a list) throws here, as the callers expect.
        0 -> message = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A repeated message key keeps its last value; an absent key leaves message null.
    return ApiError(
        message = message
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiError?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
