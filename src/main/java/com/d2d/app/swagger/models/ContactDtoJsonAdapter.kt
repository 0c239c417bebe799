/*
 * Converts ContactDto to and from a JSON object with Moshi. fromJson matches each key against a
 * fixed options table and collects the values into locals before building the DTO. toJson writes
 * the same four keys in the same order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ContactDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ContactDto>() {
  /**
   * Option indexes 0 to 3 match the when branches in fromJson, so reordering these names changes
   * which field each key fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "fullName", "email",
      "phoneNumber")

  /**
   * A single nullable-string adapter serves all four fields, since each one is a String?.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ContactDto").append(')') }

  public override fun fromJson(reader: JsonReader): ContactDto {
    // Keys missing from the input leave these locals null, and a repeated key keeps its last
    // value.
    var id: String? = null
    var fullName: String? = null
    var email: String? = null
    var phoneNumber: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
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
    return ContactDto(
        id = id,
        fullName = fullName,
        email = email,
        phoneNumber = phoneNumber
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ContactDto?) {
    // A null contact is rejected here instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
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
