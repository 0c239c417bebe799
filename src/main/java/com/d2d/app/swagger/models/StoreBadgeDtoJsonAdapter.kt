/*
 * Converts StoreBadgeDto to and from a JSON object with the keys text and icon. The string goes
 * through a Moshi String adapter and the icon through a FileDto adapter taken from the same Moshi
 * instance. fromJson fills local variables by key index and builds the object after the JSON
 * object closes.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StoreBadgeDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StoreBadgeDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text",
      "icon")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "text")

  private val nullableFileDtoAdapter: JsonAdapter<FileDto?> = moshi.adapter(FileDto::class.java,
      emptySet(), "icon")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("StoreBadgeDto").append(')')
     }

  override fun fromJson(reader: JsonReader): StoreBadgeDto? {
    var text: String? = null
    var icon: FileDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indexes follow the Options.of order: 0 is text, 1 is icon and -1 is any other key. Keys
      // that are absent leave their field null.
      when (reader.selectName(options)) {
        0 -> text = nullableStringAdapter.fromJson(reader)
        1 -> icon = nullableFileDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StoreBadgeDto(
        text = text,
        icon = icon
    )
  }

  override fun toJson(writer: JsonWriter, value_: StoreBadgeDto?) {
    // A null badge is rejected here; callers that need a JSON null must use the nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("icon")
    nullableFileDtoAdapter.toJson(writer, value_.icon)
    writer.endObject()
  }
}
