/*
 * Maps JSON objects holding a "count" integer and a "rows" array onto PageResultDto<T> and back. T
 * is fixed by the single type argument given at construction. The constructor checks that
 * argument, then builds a list adapter from it, which fromJson and toJson share with the int
 * adapter. Reading fails when either key is absent or null.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

public class PageResultDtoJsonAdapter<T>(
  moshi: Moshi,
  types: Array<Type>,
) : JsonAdapter<PageResultDto<T>>() {
  /**
   * Exactly one Type must be passed because types[0] becomes the row element type; zero or two
   * types fail here with an IllegalArgumentException.
   */
  init {
    require(types.size == 1) {
      buildString {
        append("TypeVariable mismatch: Expecting ").append(1).append(" ")
            .append("type for generic type variables [").append("T").append("], but received ")
            .append(types.size)
      }
    }
  }

  /**
   * Index order matters: selectName returns 0 for "count" and 1 for "rows", matching the branches
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("count", "rows")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(
    Int::class.java,
    kotlin.collections.emptySet(),
    "count",
  )

  private val listOfTNullableAnyAdapter: JsonAdapter<List<T>> = moshi.adapter(
    Types.newParameterizedType(List::class.java, types[0]),
    kotlin.collections.emptySet(),
    "rows",
  )

  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("PageResultDto").append(')')
  }

  override fun fromJson(reader: JsonReader): PageResultDto<T> {
    var count: Int? = null
    var rows: List<T>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count",
            reader)
        1 -> rows = listOfTNullableAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rows",
            "rows", reader)
        -1 -> {
          // Unrecognized keys are consumed together with their values so the loop resumes at the
          // next name.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PageResultDto(
      count = count ?: throw Util.missingProperty("count", "count", reader),
      rows = rows ?: throw Util.missingProperty("rows", "rows", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: PageResultDto<T>?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.name("rows")
    listOfTNullableAnyAdapter.toJson(writer, value_.rows)
    writer.endObject()
  }
}
