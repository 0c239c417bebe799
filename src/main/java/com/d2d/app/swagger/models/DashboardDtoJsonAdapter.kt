/*
 * Parses and writes DashboardDto JSON with Moshi and requires all five integer counts. fromJson
 * collects each value into a nullable local while scanning the object, then builds the DTO only
 * after endObject. A missing name therefore fails at the end, while a null value fails as soon as
 * it is read. One Int adapter serves every field, and toJson emits the names in the same order as
 * the option table.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DashboardDtoJsonAdapter(moshi: Moshi) : JsonAdapter<DashboardDto>() {

  /**
   * Position in this list is the index selectName returns, matching branches 0 to 4 below.
   */
  private val options: JsonReader.Options = JsonReader.Options
      .of("allOrdersCount",
          "completedOrdersCount",
          "activeOrdersCount",
          "shopFavouritesCount",
          "productFavouritesCount")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "allOrdersCount")

  override fun toString(): String = "GeneratedJsonAdapter(DashboardDto)"

  override fun fromJson(reader: JsonReader): DashboardDto {
    reader.beginObject()
    // The locals start null to mean "not yet seen"; a plain Int can't carry that state, which is
    // why they stay nullable until the final check.
    var allOrdersCount: Int? = null
    var completedOrdersCount: Int? = null
    var activeOrdersCount: Int? = null
    var shopFavouritesCount: Int? = null
    var productFavouritesCount: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A null result here becomes an unexpectedNull error naming the property, so a JSON null
          // is reported differently from an absent key.
          allOrdersCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allOrdersCount",
              "allOrdersCount", reader)
        }
        1 -> {
          completedOrdersCount = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("completedOrdersCount", "completedOrdersCount", reader)
        }
        2 -> {
          activeOrdersCount = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("activeOrdersCount", "activeOrdersCount", reader)
        }
        3 -> {
          shopFavouritesCount = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("shopFavouritesCount", "shopFavouritesCount", reader)
        }
        4 -> {
          productFavouritesCount = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("productFavouritesCount", "productFavouritesCount", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Named arguments are evaluated in the order written, so an object holding only allOrdersCount
    // fails with missingProperty for completedOrdersCount, the first absent one in this list.
    return DashboardDto(
        allOrdersCount =  allOrdersCount ?: throw Util.missingProperty("allOrdersCount",
            "allOrdersCount", reader),
        completedOrdersCount =  completedOrdersCount ?:
            throw Util.missingProperty("completedOrdersCount", "completedOrdersCount", reader),
        activeOrdersCount =  activeOrdersCount ?:
            throw Util.missingProperty("activeOrdersCount", "activeOrdersCount", reader),
        shopFavouritesCount =  shopFavouritesCount ?:
            throw Util.missingProperty("shopFavouritesCount", "shopFavouritesCount", reader),
        productFavouritesCount =  productFavouritesCount ?:
            throw Util.missingProperty("productFavouritesCount", "productFavouritesCount", reader)
    )
  }

  /**
   * Every count is a non-null Int, so all five names are always written with a number.
   */
  override fun toJson(writer: JsonWriter, value_: DashboardDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("allOrdersCount")
    intAdapter.toJson(writer, value_.allOrdersCount)

    writer.name("completedOrdersCount")
    intAdapter.toJson(writer, value_.completedOrdersCount)

    writer.name("activeOrdersCount")
    intAdapter.toJson(writer, value_.activeOrdersCount)

    writer.name("shopFavouritesCount")
    intAdapter.toJson(writer, value_.shopFavouritesCount)

    writer.name("productFavouritesCount")
    intAdapter.toJson(writer, value_.productFavouritesCount)

    writer.endObject()
  }
}
