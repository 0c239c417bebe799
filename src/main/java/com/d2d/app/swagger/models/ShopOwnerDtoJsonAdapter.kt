/*
 * Reads and writes ShopOwnerDto as a JSON object whose four keys all map to nullable strings. One
 * nullable string adapter serves every field. fromJson fills locals by key and builds the object
 * at the end, and toJson writes all four keys in a fixed order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ShopOwnerDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ShopOwnerDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "fullName", "email",
      "phoneNumber")

  /**
   * Moshi's String adapter accepts null, so a JSON null becomes a Kotlin null instead of an error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ShopOwnerDto").append(')') }

  public override fun fromJson(reader: JsonReader): ShopOwnerDto {
    var id: String? = null
    var fullName: String? = null
    var email: String? = null
    var phoneNumber: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // No field is required here: a missing key or an explicit null both leave the field null,
      // and a repeated key keeps its last value.
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> fullName = nullableStringAdapter.fromJson(reader)
        2 -> email = nullableStringAdapter.fromJson(reader)
        3 -> phoneNumber = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ShopOwnerDto(
        id = id,
        fullName = fullName,
        email = email,
        phoneNumber = phoneNumber
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ShopOwnerDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Depending on the writer's serializeNulls setting, a null field is either written as JSON
    // null or dropped together with its name.
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("fullName")
    nullableStringAdapter.toJson(writer, value_.fullName)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("phoneNumber")
    nullableStringAdapter.toJson(writer, value_.phoneNumber)
    writer.endObject()
  }
}
