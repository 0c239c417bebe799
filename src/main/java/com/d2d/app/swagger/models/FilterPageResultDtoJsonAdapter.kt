/*
 * Converts JSON objects to and from FilterPageResultDto<T> with Moshi, handing each field to a
 * child adapter that is resolved once when the adapter is built. The one type argument passed in
 * types becomes the element type of rows. fromJson accepts fields in any order and collects them
 * in nullable locals, matched by their position in options. It then builds the DTO and throws if
 * count or rows is absent or null. toJson always writes the six names in one fixed order, passing
 * every value to its adapter, null values included.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

@Suppress("unused", "RedundantVisibilityModifier", "RedundantUnitReturnType", "RemoveRedundantQualifierName", "UNUSED_EXPRESSION", "DEPRECATION", "USELESS_CAST")
public class FilterPageResultDtoJsonAdapter<T>(moshi: Moshi, types: Array<Type>) :
    JsonAdapter<FilterPageResultDto<T>>() {
  init {
    // types[0] supplies T for the rows adapter below. Passing zero or two types throws
    // IllegalArgumentException here, before any child adapter is looked up.
    require(types.size == 1) {
        "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received" +
        " ${types.size}"
    }
  }

  /**
   * selectName returns the index of a name in this list: 0 for count up to 5 for selectedSort.
   * Reordering these names means renumbering the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("count", "rows", "availableFilters", "selectedFilters",
      "availableSorts", "selectedSort")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "count")

  /**
   * Replaces T with types[0]. For example, types of [ChoiceDto] yields an adapter for
   * List<ChoiceDto>.
   */
  private val listOfTNullableAnyAdapter: JsonAdapter<List<T>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, types[0]), emptySet(), "rows")

  private val nullableAvailableFiltersDtoAdapter: JsonAdapter<AvailableFiltersDto?> =
      moshi.adapter(AvailableFiltersDto::class.java, emptySet(), "availableFilters")

  private val nullableFilterDtoAdapter: JsonAdapter<FilterDto?> =
      moshi.adapter(FilterDto::class.java, emptySet(), "selectedFilters")

  private val nullableListOfChoiceDtoAdapter: JsonAdapter<List<ChoiceDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChoiceDto::class.java), emptySet(),
      "availableSorts")

  private val nullableChoiceDtoAdapter: JsonAdapter<ChoiceDto?> =
      moshi.adapter(ChoiceDto::class.java, emptySet(), "selectedSort")

  public override fun toString(): String =
      "GeneratedJsonAdapter(FilterPageResultDto)"

  @Suppress("UNCHECKED_CAST", "ReplaceNotNullAssertionWithElvisReturn")
  public override fun fromJson(reader: JsonReader): FilterPageResultDto<T> {
    // Each local starts as null. After the loop, null means the field never appeared or, for an
    // optional field, arrived as JSON null.
    var `count`: Int? = null
    var `rows`: List<T>? = null
    var `availableFilters`: AvailableFiltersDto? = null
    var `selectedFilters`: FilterDto? = null
    var `availableSorts`: List<ChoiceDto>? = null
    var `selectedSort`: ChoiceDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required field is rejected at once as unexpected. A field that is
        // absent is caught only when the DTO is built.
        0 -> `count` = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
        1 -> `rows` = listOfTNullableAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rows",
            "rows", reader)
        // Optional fields keep a JSON null as is. If a name is repeated, the later value
        // overwrites the earlier one.
        2 -> `availableFilters` = nullableAvailableFiltersDtoAdapter.fromJson(reader)
        3 -> `selectedFilters` = nullableFilterDtoAdapter.fromJson(reader)
        4 -> `availableSorts` = nullableListOfChoiceDtoAdapter.fromJson(reader)
        5 -> `selectedSort` = nullableChoiceDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Index -1 means the name is not in options. Both the name and its value must be
          // consumed, so the reader sits at the next name when the loop continues.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only count and rows are required. If either was never read, the error names that property.
    return FilterPageResultDto<T>(
        count = `count` ?: throw Util.missingProperty("count", "count", reader),
        rows = `rows` ?: throw Util.missingProperty("rows", "rows", reader),
        availableFilters = `availableFilters`,
        selectedFilters = `selectedFilters`,
        availableSorts = `availableSorts`,
        selectedSort = `selectedSort`
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FilterPageResultDto<T>?) {
    if (value_ == null) {
      // A null top-level value is rejected here. Callers that need null output must use the
      // nullSafe wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The key order is fixed here and does not depend on the order in which fields were read.
    writer.beginObject()
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.name("rows")
    listOfTNullableAnyAdapter.toJson(writer, value_.rows)
    writer.name("availableFilters")
    nullableAvailableFiltersDtoAdapter.toJson(writer, value_.availableFilters)
    writer.name("selectedFilters")
    nullableFilterDtoAdapter.toJson(writer, value_.selectedFilters)
    writer.name("availableSorts")
    nullableListOfChoiceDtoAdapter.toJson(writer, value_.availableSorts)
    writer.name("selectedSort")
    nullableChoiceDtoAdapter.toJson(writer, value_.selectedSort)
    writer.endObject()
  }
}
