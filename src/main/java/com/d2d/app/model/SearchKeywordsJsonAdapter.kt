/*
 * Moshi adapter for a SearchKeywords object whose keywords list is required. The key must be
 * present and not null, or reading fails with a JsonDataException that names keywords. Other keys
 * are skipped, and writing emits only keywords.
 */
package com.d2d.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SearchKeywordsJsonAdapter(moshi: Moshi) : JsonAdapter<SearchKeywords>() {
  /**
   * selectName gives 0 for "keywords" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("keywords")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "keywords")

  /**
   * The capacity 36 is the exact length of the text built: 21 + 14 + 1.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("SearchKeywords").append(')') }

  override fun fromJson(reader: JsonReader): SearchKeywords {
    var keywords: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // {"keywords": null} fails here, because the list adapter passes a JSON null through as
        // null.
        0 -> keywords = listOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("keywords", "keywords", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SearchKeywords(
        keywords = keywords ?: throw Util.missingProperty("keywords", "keywords", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SearchKeywords?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("keywords")
    listOfStringAdapter.toJson(writer, value_.keywords)
    writer.endObject()
  }
}
