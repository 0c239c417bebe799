/*
 * Converts BannerRefDto to and from a JSON object keyed "page" and "queryParams", using a nullable
 * String adapter and a String-to-String map adapter taken from the given Moshi. Keys may arrive in
 * any order, and each is matched against a fixed option list. The DTO is built once the object
 * ends, and writing always emits "page" before "queryParams".
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/** JSON serialization for generated [BannerRefDto]. */
@Suppress("unused")
public class BannerRefDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BannerRefDto>() {
  /**
   * The order of keys here fixes the indexes that fromJson switches on, so "page" is 0 and
   * "queryParams" is 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("page", "queryParams")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "page")

  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "queryParams")

  /**
   * 34 is the exact length of "GeneratedJsonAdapter(BannerRefDto)".
   */
  override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(").append("BannerRefDto").append(')') }

  override fun fromJson(reader: JsonReader): BannerRefDto {
    var page: String? = null
    var queryParams: Map<String, String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->  page = nullableStringAdapter.fromJson(reader)
        1 ->  queryParams = nullableMapOfStringStringAdapter.fromJson(reader)
        -1 ->  {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key leaves page or queryParams null.
    return BannerRefDto(
        page = page,
        queryParams = queryParams
    )
  }

  override fun toJson(writer: JsonWriter, value_: BannerRefDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("page")
    nullableStringAdapter.toJson(writer, value_.page)
    writer.name("queryParams")
    nullableMapOfStringStringAdapter.toJson(writer, value_.queryParams)
    writer.endObject()
  }
}
