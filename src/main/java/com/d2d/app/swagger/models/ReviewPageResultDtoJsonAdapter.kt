/*
 * Converts ReviewPageResultDto<T> to and from JSON for one concrete T, which is passed as the only
 * element of types. fromJson requires count and rows: a JSON null for either fails at once, and a
 * missing key fails after the object is closed. ratings may be null or absent. toJson writes all
 * three names and hands rows to a list adapter built for T.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class ReviewPageResultDtoJsonAdapter<T>(
  moshi: Moshi,
  types: Array<Type>,
) : JsonAdapter<ReviewPageResultDto<T>>() {
  /**
   * Moshi passes one Type for each type parameter. With any count other than one, types[0] would
   * be wrong or out of range for the rows adapter, so construction stops with
   * IllegalArgumentException.
   */
  init {
    require(types.size == 1) {
        "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
  }

  private val options: JsonReader.Options = JsonReader.Options.of("count", "rows", "ratings")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "count")

  /**
   * Built from types[0]; for example, when T is ReviewItemDto this becomes List<ReviewItemDto>,
   * and each row is converted by Moshi's adapter for that type.
   */
  private val listOfTNullableAnyAdapter: JsonAdapter<List<T>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, types[0]), emptySet(), "rows")

  private val nullableMapOfStringIntAdapter: JsonAdapter<Map<String, Int>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Int::class.javaObjectType), emptySet(), "ratings")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ReviewPageResultDto").append(')') }

  override fun fromJson(reader: JsonReader): com.d2d.app.swagger.models.ReviewPageResultDto<T> {
    // Nullable so that a key never seen can be told apart from a read value once the object ends.
    var count: Int? = null
    var rows: List<T>? = null
    var ratings: Map<String, Int>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null yields null here, and that becomes a JsonDataException that names the
          // field and the reader's path.
          count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
        }
        1 -> {
          rows = listOfTNullableAnyAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("rows", "rows", reader)
        }
        2 -> {
          ratings = nullableMapOfStringIntAdapter.fromJson(reader)
        }
        else -> {
          // Unknown name, skip it.
        }
      }
    }
    reader.endObject()
    // count and rows have no defaults, so a missing key raises missingProperty instead of falling
    // back; ratings stays null when absent.
    return ReviewPageResultDto<T>( 
        count = count ?: throw Util.missingProperty("count", "count", reader),
        rows = rows ?: throw Util.missingProperty("rows", "rows", reader),
        ratings = ratings
    )
  }

  override fun toJson(writer: JsonWriter, value_: com.d2d.app.swagger.models.ReviewPageResultDto<T>?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.name("rows")
    listOfTNullableAnyAdapter.toJson(writer, value_.rows)
    writer.name("ratings")
    nullableMapOfStringIntAdapter.toJson(writer, value_.ratings)
    writer.endObject()
  }
}
