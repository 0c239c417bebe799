/*
 * Converts ShippingOptionDto to and from a JSON object with the keys id, handler, minDays, maxDays
 * and cost. Moshi supplies one string, one int and one double adapter when the adapter is built.
 * fromJson collects each value into a local and builds the object only after the whole JSON object
 * has been read. toJson writes the five keys in a fixed order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ShippingOptionDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ShippingOptionDto>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches in
   * fromJson must follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "handler", "minDays",
      "maxDays", "cost")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "minDays")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "cost")

  /**
   * The capacity 39 is the exact length of the result, GeneratedJsonAdapter(ShippingOptionDto).
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ShippingOptionDto").append(')') }

  public override fun fromJson(reader: JsonReader): ShippingOptionDto {
    var id: String? = null
    var handler: String? = null
    var minDays: Int? = null
    var maxDays: Int? = null
    var cost: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 to 4 for the known keys and -1 for any other key; if a key repeats, its
      // later value overwrites the earlier one.
      when (reader.selectName(options)) {
        // A key that is present with a JSON null value fails here, even though the local variable
        // is nullable.
        0 -> id = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("id", "id", reader)
        1 -> handler = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("handler", "handler", reader)
        2 -> minDays = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("minDays", "minDays", reader)
        3 -> maxDays = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("maxDays", "maxDays", reader)
        4 -> cost = doubleAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("cost", "cost", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A local that is still null here means its key never appeared, so a missing field throws
    // instead of taking a default; for example, an object with only id and handler fails on
    // minDays.
    return ShippingOptionDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        handler = handler ?: throw Util.missingProperty("handler", "handler", reader),
        minDays = minDays ?: throw Util.missingProperty("minDays", "minDays", reader),
        maxDays = maxDays ?: throw Util.missingProperty("maxDays", "maxDays", reader),
        cost = cost ?: throw Util.missingProperty("cost", "cost", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ShippingOptionDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("handler")
    stringAdapter.toJson(writer, value_.handler)
    writer.name("minDays")
    intAdapter.toJson(writer, value_.minDays)
    writer.name("maxDays")
    intAdapter.toJson(writer, value_.maxDays)
    writer.name("cost")
    doubleAdapter.toJson(writer, value_.cost)
    writer.endObject()
  }
}
