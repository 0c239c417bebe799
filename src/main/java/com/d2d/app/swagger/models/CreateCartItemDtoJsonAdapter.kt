/*
 * Converts CreateCartItemDto to and from JSON objects with the keys quantity and productId,
 * passing each value to an adapter obtained from the Moshi instance. While reading, a bit mask
 * records whether quantity appeared. If it did, the data class constructor is called directly;
 * otherwise a defaults constructor found by reflection is used, so the class's own default for
 * quantity applies. Writing always emits both keys in the same order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CreateCartItemDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateCartItemDto>() {
  /**
   * selectName maps quantity to 0, productId to 1 and any other key to -1, which are the values
   * the when branches in fromJson match on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("quantity", "productId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "quantity")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "productId")

  @Volatile
  private var constructorRef: Constructor<CreateCartItemDto>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("CreateCartItemDto").append(')')
  }

  override fun fromJson(reader: JsonReader): CreateCartItemDto {
    var quantity: Int? = 0
    var productId: String? = null
    // Bit 0 set means quantity has not been read. Clearing it below leaves exactly 0xfffffffe, the
    // value the direct-constructor check compares against.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for quantity throws here instead of falling back to the default.
          quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
              "quantity", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> productId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CreateCartItemDto(
          quantity = quantity!!,
          productId = productId
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<CreateCartItemDto> =
        this.constructorRef ?: CreateCartItemDto::class.java.getDeclaredConstructor(Int::class.java,
        String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
    }
    return localConstructor.newInstance(
        quantity,
        productId,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: CreateCartItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("quantity")
    intAdapter.toJson(writer, value_.quantity)
    writer.name("productId")
    nullableStringAdapter.toJson(writer, value_.productId)
    writer.endObject()
  }
}
