/*
 * Moshi adapter that reads an ApiErrors object key by key. It reads message as a nullable list of
 * strings and skips every other key. It writes the value back as an object with the single message
 * key.
 */
package com.d2d.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ApiErrorsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiErrors>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  /**
   * Types.newParameterizedType describes List<String>, so Moshi supplies a list adapter with
   * String elements.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "message")

  /**
   * The capacity 31 is the exact length of the text built: 21 + 9 + 1.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ApiErrors").append(')') }

  override fun fromJson(reader: JsonReader): ApiErrors {
    var message: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A message given as a single string rather than an array throws here; a JSON null leaves
        // message null.
        0 -> message = nullableListOfStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A repeated message key keeps its last list; an absent key leaves message null.
    return ApiErrors(
        message = message
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiErrors?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    nullableListOfStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
