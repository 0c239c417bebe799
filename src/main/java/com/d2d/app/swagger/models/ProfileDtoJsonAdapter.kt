/*
 * Converts ProfileDto to and from JSON with Moshi, with every property optional. Names are matched
 * by index against options. The strings share one nullable String adapter, and the owner object is
 * handed to whatever adapter Moshi supplies for OwnerDto. fromJson builds the object only after
 * the JSON object ends, so keys may come in any order and absent ones stay null.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProfileDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "businessName",
      "businessWebsite", "owner")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Nested owner JSON is read and written only through this child adapter, so its rules for the
   * owner's fields apply inside the owner key.
   */
  private val nullableOwnerDtoAdapter: JsonAdapter<OwnerDto?> = moshi.adapter(OwnerDto::class.java,
      emptySet(), "owner")

  /**
   * 32 matches the output length: 21 for the prefix, 10 for the type name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = StringBuilder(32).append("GeneratedJsonAdapter(").append("ProfileDto").append(')').toString()

  override fun fromJson(reader: JsonReader): ProfileDto {
    var id: String? = null
    var businessName: String? = null
    var businessWebsite: String? = null
    var owner: OwnerDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> businessName = nullableStringAdapter.fromJson(reader)
        2 -> businessWebsite = nullableStringAdapter.fromJson(reader)
        // A JSON null for owner leaves it null instead of failing.
        3 -> owner = nullableOwnerDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProfileDto(
        id = id,
        businessName = businessName,
        businessWebsite = businessWebsite,
        owner = owner
    )
  }

  /**
   * All four keys are written in options order with owner last, whether each property is null or
   * not.
   */
  override fun toJson(writer: JsonWriter, value_: ProfileDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("businessName")
    nullableStringAdapter.toJson(writer, value_.businessName)
    writer.name("businessWebsite")
    nullableStringAdapter.toJson(writer, value_.businessWebsite)
    writer.name("owner")
    nullableOwnerDtoAdapter.toJson(writer, value_.owner)
    writer.endObject()
  }
}
