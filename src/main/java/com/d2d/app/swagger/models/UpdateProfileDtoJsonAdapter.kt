/*
 * Converts UpdateProfileDto to and from a JSON object with five optional keys, using Moshi
 * adapters obtained once at construction. fromJson fills five locals and clears one bit of a mask
 * for each key that appears. If every key was present it calls the constructor directly; otherwise
 * it calls the defaults constructor through reflection so that absent parameters take their
 * declared defaults. toJson writes the same five keys in a fixed order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateProfileDtoJsonAdapter(

  moshi: Moshi,

) : JsonAdapter<UpdateProfileDto>() {

  /**
   * The index order here must match the when branches in fromJson: selectName returns 0 for
   * fullName through 4 for businessWebsite, and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fullName", "gender",

      "dateOfBirth", "businessName", "businessWebsite")

  /**
   * This one String adapter is shared by all four string fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "fullName")

  private val nullableDateOfBirthDtoAdapter: JsonAdapter<DateOfBirthDto?> =
      moshi.adapter(DateOfBirthDto::class.java, emptySet(), "dateOfBirth")

  /**
   * Cached after the first reflective lookup; a race between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<UpdateProfileDto>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("UpdateProfileDto").append(')') }

  override fun fromJson(reader: JsonReader): UpdateProfileDto {
    var fullName: String? = null
    var gender: String? = null
    var dateOfBirth: DateOfBirthDto? = null
    var businessName: String? = null
    var businessWebsite: String? = null
    // The mask starts with every bit set, and bit i is cleared when key i is read, even if its
    // value is JSON null, so an explicit null replaces the default.
    var mask: Int = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> fullName = nullableStringAdapter.fromJson(reader)
          .also { mask = mask and 0xfffffffe.toInt() }
        1 -> gender = nullableStringAdapter.fromJson(reader)
          .also { mask = mask and 0xfffffffd.toInt() }
        2 -> dateOfBirth = nullableDateOfBirthDtoAdapter.fromJson(reader)
          .also { mask = mask and 0xfffffffb.toInt() }
        3 -> businessName = nullableStringAdapter.fromJson(reader)
          .also { mask = mask and 0xfffffff7.toInt() }
        4 -> businessWebsite = nullableStringAdapter.fromJson(reader)
          .also { mask = mask and 0xffffffef.toInt() }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: reading only fullName leaves mask 0xfffffffe, which fails this test, so the
    // reflective path runs and parameters 1 to 4 take their defaults; reading all five keys gives
    // 0xffffffe0.
    if (mask == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return UpdateProfileDto(
        fullName = fullName,
        gender = gender,
        dateOfBirth = dateOfBirth,
        businessName = businessName,
        businessWebsite = businessWebsite
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<UpdateProfileDto> = this.constructorRef ?:
          UpdateProfileDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          DateOfBirthDto::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    // The trailing null fills the marker parameter that the synthetic constructor requires.
    return localConstructor.newInstance(
      fullName,
      gender,
      dateOfBirth,
      businessName,
      businessWebsite,
      mask,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: UpdateProfileDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fullName")
    nullableStringAdapter.toJson(writer, value_.fullName)

    writer.name("gender")
    nullableStringAdapter.toJson(writer, value_.gender)

    writer.name("dateOfBirth")
    nullableDateOfBirthDtoAdapter.toJson(writer, value_.dateOfBirth)

    writer.name("businessName")
    nullableStringAdapter.toJson(writer, value_.businessName)

    writer.name("businessWebsite")
    nullableStringAdapter.toJson(writer, value_.businessWebsite)

    writer.endObject()
  }
}
