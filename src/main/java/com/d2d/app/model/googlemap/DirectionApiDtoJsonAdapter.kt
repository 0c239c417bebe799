/*
 * Converts DirectionApiDto to and from JSON objects keyed mode, destination and origin, passing
 * each value to one shared nullable String adapter. fromJson records in a bit mask which keys
 * appeared. It then builds the object either directly or through the Kotlin default-arguments
 * constructor, so absent keys keep their declared defaults. That constructor is looked up by
 * reflection once and cached in constructorRef. toJson always writes all three keys in a fixed
 * order.
 */
package com.d2d.app.model.googlemap

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DirectionApiDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DirectionApiDto>() {
  /**
   * Index order here must match the when branches in fromJson: 0 is mode, 1 is destination and 2
   * is origin.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mode", "destination", "origin")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "mode")

  @Volatile
  private var constructorRef: Constructor<DirectionApiDto>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("DirectionApiDto").append(')') }

  override fun fromJson(reader: JsonReader): DirectionApiDto {
    var mode: String? = null
    var destination: String? = null
    var origin: String? = null
    // All bits set means every parameter still uses its default, and each key that is read clears
    // its own bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          mode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          destination = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          origin = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reading all three keys leaves mask0 at -8, so the plain constructor is enough.
    return if (mask0 == 0x7.inv()) {
      DirectionApiDto(
        mode = mode,
        destination = destination,
        origin = origin
      )
    } else {
      // For example, reading only origin gives mask0 -5 with bits 0 and 1 still set, so mode
      // becomes driving and destination null. An explicit JSON null for mode instead yields null.
      val localConstructor = this.constructorRef ?: DirectionApiDto::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
      localConstructor.newInstance(
          mode,
          destination,
          origin,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DirectionApiDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mode")
    nullableStringAdapter.toJson(writer, value_.mode)
    writer.name("destination")
    nullableStringAdapter.toJson(writer, value_.destination)
    writer.name("origin")
    nullableStringAdapter.toJson(writer, value_.origin)
    writer.endObject()
  }
}
