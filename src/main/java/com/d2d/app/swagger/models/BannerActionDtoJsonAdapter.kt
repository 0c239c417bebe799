/*
 * Converts BannerActionDto to and from a JSON object keyed "name" and "queryParams", handing each
 * value to an adapter taken from the given Moshi. Reading accepts the keys in any order and builds
 * the DTO after the object closes, while writing always emits both keys in a fixed order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/** JSON serialization for generated [BannerActionDto]. */
@Suppress("unused")
public class BannerActionDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BannerActionDto>() {
  /**
   * A key's position here sets the branch number in fromJson, so "name" is 0 and "queryParams" is
   * 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "queryParams")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "queryParams")

  /**
   * The capacity of 37 is the exact length of the text built.
   */
  override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(").append("BannerActionDto").append(')') }

  override fun fromJson(reader: JsonReader): BannerActionDto {
    var name: String? = null
    var queryParams: Map<String, String?>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys not in options give -1 and are skipped, so extra keys do not fail the parse.
      when (reader.selectName(options)) {
        0 ->  name = nullableStringAdapter.fromJson(reader)
        1 ->  queryParams = nullableMapOfStringStringAdapter.fromJson(reader)
        -1 ->  {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key missing from the JSON leaves its local null.
    return BannerActionDto(
        name = name,
        queryParams = queryParams
    )
  }

  override fun toJson(writer: JsonWriter, value_: BannerActionDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("queryParams")
    nullableMapOfStringStringAdapter.toJson(writer, value_.queryParams)
    writer.endObject()
  }
}
