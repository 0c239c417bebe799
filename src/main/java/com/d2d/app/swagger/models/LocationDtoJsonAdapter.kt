/*
 * Converts LocationDto to and from JSON objects with Moshi. fromJson accepts the five known keys
 * in any order, ignores all other keys, and records which known keys it saw in a bit mask. When
 * every key was present, it calls the primary constructor directly. Otherwise it uses Kotlin's
 * defaults constructor, which it looks up by reflection once and caches, so the properties the
 * JSON lacked take their declared default values. toJson names all five keys, always in the same
 * order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LocationDto>() {
  /**
   * The position of each name in this list is the index that selectName returns, and the when
   * branches in fromJson depend on it; reordering the names without changing those branches would
   * put values into the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("subLocality", "locality",
      "line", "country", "coordinate")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "subLocality")

  private val nullableCoordinateDtoAdapter: JsonAdapter<CoordinateDto?> =
      moshi.adapter(CoordinateDto::class.java, emptySet(), "coordinate")

  /**
   * The constructor is cached lazily; if two threads race here, the only cost is a repeated
   * reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<LocationDto>? = null

  override fun toString(): String = "GeneratedJsonAdapter(LocationDto)"

  override fun fromJson(reader: JsonReader): LocationDto {
    var subLocality: String? = null
    var locality: String? = null
    var line: String? = null
    var country: String? = null
    var coordinate: CoordinateDto? = null
    // All bits start set, and each key that is read clears its own bit (1, 2, 4, 8, 16). If all
    // five keys are read, the result is -1 and ~31 = -32. If only "line" is missing, the result is
    // -32 or 4 = -28.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          subLocality = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          locality = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          line = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          country = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          coordinate = nullableCoordinateDtoAdapter.fromJson(reader)
          mask0 = mask0 and (16.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name is already consumed before the value is skipped, so the reader stays in step
          // for the next pair.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -32 means all five bits were cleared, so each property came from the JSON.
    return if (mask0 == -32) {
      LocationDto(
          subLocality = subLocality,
          locality = locality,
          line = line,
          country = country,
          coordinate = coordinate
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<LocationDto> = this.constructorRef ?:
          LocationDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, CoordinateDto::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Each bit still set in mask0 tells the defaults constructor to ignore that argument and use
      // the default value instead; the trailing null fills the marker parameter.
      localConstructor.newInstance(
          subLocality,
          locality,
          line,
          country,
          coordinate,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LocationDto?) {
    if (value_ == null) {
      // The object must not be null; callers that need to write null must wrap this adapter with
      // nullSafe.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subLocality")
    nullableStringAdapter.toJson(writer, value_.subLocality)
    writer.name("locality")
    nullableStringAdapter.toJson(writer, value_.locality)
    writer.name("line")
    nullableStringAdapter.toJson(writer, value_.line)
    writer.name("country")
    nullableStringAdapter.toJson(writer, value_.country)
    writer.name("coordinate")
    nullableCoordinateDtoAdapter.toJson(writer, value_.coordinate)
    writer.endObject()
  }
}
