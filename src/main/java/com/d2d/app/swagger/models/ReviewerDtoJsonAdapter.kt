/*
 * Converts ReviewerDto to and from a JSON object with the keys id, fullName, email and
 * phoneNumber, all handled by one nullable string adapter. fromJson records in a bit mask which of
 * the four keys appeared. If all four appeared it calls the constructor directly; otherwise it
 * calls the Kotlin defaults constructor, found by reflection once and kept in constructorRef, so
 * each missing key takes its null default. toJson writes all four names in a fixed order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReviewerDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ReviewerDto>() {
  @Volatile
  private var constructorRef: Constructor<ReviewerDto>? = null

  /**
   * The position in this list is selectName's result: id 0, fullName 1, email 2, phoneNumber 3.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "fullName", "email", "phoneNumber")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "id")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ReviewerDto").append(')') }

  override fun fromJson(reader: JsonReader): ReviewerDto {
    var id: String? = null
    var fullName: String? = null
    var email: String? = null
    var phoneNumber: String? = null
    // Bits 0 to 3 stand for the four parameters in the same order; each bit is cleared when its
    // key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          fullName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          phoneNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        else -> {
          // Unknown name, skip it.
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means bits 0 to 3 are all cleared. A body with only id and email leaves bits 1
    // and 3 set, giving 0xfffffffa, so the reflective branch runs.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ReviewerDto(
        id = id,
        fullName = fullName,
        email = email,
        phoneNumber = phoneNumber
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ReviewerDto> = this.constructorRef ?:
          ReviewerDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 fills the Int parameter, where set bits choose ReviewerDto's defaults, and null
      // fills the marker parameter.
      return localConstructor.newInstance(id, fullName, email, phoneNumber, mask0, null)
    }
  }

  /**
   * A null ReviewerDto throws here instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: ReviewerDto?) {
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
