/*
 * Converts MapValueDto to and from a JSON object with the keys text and value, and hands each
 * field to a nullable adapter obtained from Moshi. fromJson accepts keys in any order and skips
 * unknown names. For each known key it reads, it clears one bit of a mask. When both keys were
 * seen, it calls the constructor directly; otherwise it calls the synthetic defaults constructor,
 * which it looks up once and caches. toJson writes the two names in a fixed order.
 */
package com.d2d.app.model.googlemap

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MapValueDtoJsonAdapter(moshi: Moshi) : JsonAdapter<MapValueDto>() {
  /**
   * selectName returns the index in this list: 0 for text, 1 for value, and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("text", "value")
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "text")
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "value")

  /**
   * fromJson fills this the first time it needs it. It is volatile so other threads see the cached
   * constructor; a race between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<MapValueDto>? = null

  override fun toString(): String {
    return buildString(33) {
      append("GeneratedJsonAdapter(").append("MapValueDto").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): MapValueDto {
    var text: String? = null
    var value: Int? = null
    // Every bit starts set. Reading text clears bit 0 and reading value clears bit 1, and a
    // repeated key clears its bit again and keeps the last value read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          text = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          value = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // This value means both low bits are cleared. For example, {"text":"5 km"} leaves the mask at
    // -2, so the defaults path runs.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are provided, it is safe to call the
      // constructor directly
      return MapValueDto(
          text = text,
          value = value
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<MapValueDto> =
          this.constructorRef ?: MapValueDto::class.java.getDeclaredConstructor(String::class.java,
              Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // The mask tells the synthetic constructor which parameters to replace with their declared
      // defaults, and the trailing null fills the marker parameter.
      val mapValueDto = localConstructor.newInstance(
          text,
          value,
          mask0,
          null
      )
      return mapValueDto
    }
  }

  override fun toJson(writer: JsonWriter, value_: MapValueDto?) {
    // A null argument throws instead of being written as JSON null; the message points callers to
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    this.nullableStringAdapter.toJson(writer, value_.text)
    writer.name("value")
    this.nullableIntAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
