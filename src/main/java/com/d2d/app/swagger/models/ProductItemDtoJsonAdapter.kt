/*
 * Converts ProductItemDto to and from JSON through Moshi. fromJson matches each key against the
 * options list and hands the value to the int or string adapter. It records in a bitmask whether
 * the defaulted quantity was supplied. With quantity present it calls the primary constructor
 * directly; otherwise it looks up the defaults constructor once by reflection and caches it.
 * toJson always writes both fields in a fixed order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ProductItemDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ProductItemDto>() {
  /**
   * selectName returns 0 for "quantity", 1 for "productId" and -1 for any other key, which is
   * skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("quantity", "productId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "quantity")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "productId")

  /**
   * Filled lazily by fromJson. It is volatile so other threads see the cached constructor; a race
   * only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ProductItemDto>? = null

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ProductItemDto").append(')') }

  public override fun fromJson(reader: JsonReader): ProductItemDto {
    var quantity: Int? = 0
    reader.beginObject()
    var productId: String? = null
    // Bit 0 is cleared once "quantity" has been read, so its default is not needed
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity",
              reader)
          mask0 = mask0 and -2
        }
        1 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
            "productId", reader)
      }
    }
    reader.endObject()
    // For example, {"quantity":3,"productId":"a"} leaves mask0 at -2 and takes this path. Without
    // quantity, mask0 stays -1 and the default of 1 applies below.
    if (mask0 == -2) {
      return ProductItemDto(
        quantity as Int,
        productId ?: throw Util.missingProperty("productId", "productId", reader)
      )
    }
    // Fall back to the synthetic defaults constructor so missing properties get their default values
    val constructorRef = this.constructorRef
        ?: ProductItemDto::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    // mask0 tells the defaults constructor which arguments to replace with their defaults; the
    // trailing null fills the marker parameter.
    return constructorRef.newInstance(
        quantity,
        productId ?: throw Util.missingProperty("productId", "productId", reader),
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ProductItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("quantity")
    intAdapter.toJson(writer, value_.quantity)
    writer.name("productId")
    stringAdapter.toJson(writer, value_.productId)
    writer.endObject()
  }
}
