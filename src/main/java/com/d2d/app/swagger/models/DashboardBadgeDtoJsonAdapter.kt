/*
 * Converts between a JSON object and DashboardBadgeDto with Moshi, where all three numeric fields
 * are optional Doubles. fromJson walks the object once, matching each name against a fixed option
 * table and sending every value through one shared nullable Double adapter. toJson writes the same
 * three names in the same order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DashboardBadgeDtoJsonAdapter(moshi: Moshi) : JsonAdapter<DashboardBadgeDto>() {

  /**
   * The position of each name here is the index that selectName returns, so reordering this list
   * without renumbering the when branches would store values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options
      .of("totalActiveDelivery",
          "totalActiveService",
          "totalActiveProduct")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "totalActiveDelivery")

  override fun toString(): String = "GeneratedJsonAdapter(DashboardBadgeDto)"

  override fun fromJson(reader: JsonReader): DashboardBadgeDto {
    reader.beginObject()
    var totalActiveDelivery: Double? = null
    var totalActiveService: Double? = null
    var totalActiveProduct: Double? = null
    // A key seen twice keeps its last value, and a key that never appears leaves its field null,
    // so {} yields a DTO with all three fields null.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> totalActiveDelivery = nullableDoubleAdapter.fromJson(reader)
        1 -> totalActiveService = nullableDoubleAdapter.fromJson(reader)
        2 -> totalActiveProduct = nullableDoubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DashboardBadgeDto(
        totalActiveDelivery = totalActiveDelivery,
        totalActiveService = totalActiveService,
        totalActiveProduct = totalActiveProduct
    )
  }

  override fun toJson(writer: JsonWriter, value_: DashboardBadgeDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("totalActiveDelivery")
    // The name is written even when the value is null, so whether a null entry appears in the
    // output depends on the writer's serializeNulls setting.
    nullableDoubleAdapter.toJson(writer, value_.totalActiveDelivery)

    writer.name("totalActiveService")
    nullableDoubleAdapter.toJson(writer, value_.totalActiveService)

    writer.name("totalActiveProduct")
    nullableDoubleAdapter.toJson(writer, value_.totalActiveProduct)

    writer.endObject()
  }
}
