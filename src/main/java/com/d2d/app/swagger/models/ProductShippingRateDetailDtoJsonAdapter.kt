/*
 * Converts ProductShippingRateDetailDto to and from JSON with Moshi, and treats all seven
 * properties as required and non-null. The order of names in options sets the index that
 * selectName returns, and fromJson maps each index to one property. Each property is read through
 * a per-type child adapter that the constructor builds once. fromJson gathers values in nullable
 * locals and builds the object only after the whole JSON object is consumed, so keys may arrive in
 * any order; toJson writes them back in the fixed options order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductShippingRateDetailDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ProductShippingRateDetailDto>() {
  /**
   * Positions 0 to 6 here are the branch numbers in fromJson, so reordering or inserting a name
   * must be mirrored there or values land in the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("productName", "productId", "total",
      "shippingPrice", "shopName", "perProduct", "quantity")

  /**
   * One String adapter is shared by productName, productId and shopName, and the Double adapter
   * below serves both total and shippingPrice.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "productName")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "total")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "perProduct")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "quantity")

  /**
   * The capacity of 50 is exactly the output length: 21 characters of prefix, 28 of type name and
   * 1 closing parenthesis.
   */
  override fun toString(): String = StringBuilder(50).append("GeneratedJsonAdapter(").append("ProductShippingRateDetailDto").append(')').toString()

  /**
   * A JSON null for a known name throws at once through unexpectedNull, while an absent name
   * throws missingProperty only after the object ends. For example, an object lacking only
   * quantity is read in full and then fails on quantity. A repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): ProductShippingRateDetailDto {
    var productName: String? = null
    var productId: String? = null
    var total: Double? = null
    var shippingPrice: Double? = null
    var shopName: String? = null
    var perProduct: Boolean? = null
    var quantity: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> productName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productName",
            "productName", reader)
        1 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
            "productId", reader)
        2 -> total = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
            reader)
        3 -> shippingPrice = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shippingPrice",
            "shippingPrice", reader)
        4 -> shopName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shopName",
            "shopName", reader)
        5 -> perProduct = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("perProduct",
            "perProduct", reader)
        6 -> quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name leaves the reader on the next key, so unknown
          // keys are ignored even when their values are nested objects or arrays.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProductShippingRateDetailDto(
        productName = productName ?: throw Util.missingProperty("productName", "productName", reader),
        productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
        total = total ?: throw Util.missingProperty("total", "total", reader),
        shippingPrice = shippingPrice ?: throw Util.missingProperty("shippingPrice", "shippingPrice",
            reader),
        shopName = shopName ?: throw Util.missingProperty("shopName", "shopName", reader),
        perProduct = perProduct ?: throw Util.missingProperty("perProduct", "perProduct", reader),
        quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ProductShippingRateDetailDto?) {
    // A null top-level value is rejected rather than written as JSON null; callers who need that
    // must use the nullSafe wrapper the message names.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is emitted on each call because none can be null, in the same order as
    // options.
    writer.beginObject()
    writer.name("productName")
    stringAdapter.toJson(writer, value_.productName)
    writer.name("productId")
    stringAdapter.toJson(writer, value_.productId)
    writer.name("total")
    doubleAdapter.toJson(writer, value_.total)
    writer.name("shippingPrice")
    doubleAdapter.toJson(writer, value_.shippingPrice)
    writer.name("shopName")
    stringAdapter.toJson(writer, value_.shopName)
    writer.name("perProduct")
    booleanAdapter.toJson(writer, value_.perProduct)
    writer.name("quantity")
    intAdapter.toJson(writer, value_.quantity)
    writer.endObject()
  }
}
