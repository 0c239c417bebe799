/*
 * Reads and writes CreateUpdateAddressDto as a JSON object with four keys. One shared adapter
 * handles the three string fields and another handles the nested LocationDto. Every field is
 * nullable and has no default, so a missing key leaves its local variable as null. Because of
 * this, the constructor is called directly with no bit mask.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class CreateUpdateAddressDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateUpdateAddressDto>() {
  /**
   * The index order here is what the when branches match: 0 is name, 1 is type, 2 is googleMapData
   * and 3 is landmarkNote.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "type", "googleMapData",
      "landmarkNote")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  private val nullableLocationDtoAdapter: JsonAdapter<LocationDto?> =
      moshi.adapter(LocationDto::class.java, emptySet(), "googleMapData")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("CreateUpdateAddressDto").append(')')
  }

  override fun fromJson(reader: JsonReader): CreateUpdateAddressDto {
    var name: String? = null
    var type: String? = null
    var googleMapData: LocationDto? = null
    var landmarkNote: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> type = nullableStringAdapter.fromJson(reader)
        2 -> googleMapData = nullableLocationDtoAdapter.fromJson(reader)
        3 -> landmarkNote = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole unknown value, including any nested objects or arrays, so
          // parsing resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreateUpdateAddressDto(
        name = name,
        type = type,
        googleMapData = googleMapData,
        landmarkNote = landmarkNote
    )
  }

  /**
   * Null properties are passed to the nullable adapters as null rather than skipped, while a null
   * value_ itself is rejected.
   */
  override fun toJson(writer: JsonWriter, value_: CreateUpdateAddressDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("googleMapData")
    nullableLocationDtoAdapter.toJson(writer, value_.googleMapData)
    writer.name("landmarkNote")
    nullableStringAdapter.toJson(writer, value_.landmarkNote)
    writer.endObject()
  }
}
