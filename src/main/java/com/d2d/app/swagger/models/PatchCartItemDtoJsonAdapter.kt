/*
 * Reads and writes PatchCartItemDto as JSON with "quantity" and "checked" keys. fromJson records
 * in a bitmask which keys appeared. When both appeared it calls the plain constructor; otherwise
 * it looks up the Kotlin defaults constructor by reflection and caches it in constructorRef.
 * toJson always writes both fields.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PatchCartItemDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PatchCartItemDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("quantity", "checked")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(
    Int::class.java,
    kotlin.collections.emptySet(),
    "quantity",
  )

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
    Boolean::class.java,
    kotlin.collections.emptySet(),
    "checked",
  )

  /**
   * Volatile so a constructor found by one thread is visible to others; threads that race may each
   * look it up, which only repeats the work.
   */
  @Volatile
  private var constructorRef: Constructor<PatchCartItemDto>? = null

  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("PatchCartItemDto").append(')')
  }

  override fun fromJson(reader: JsonReader): PatchCartItemDto {
    // These placeholder values are ignored for any property whose mask bit stays set.
    var quantity: Int = 0
    var checked: Boolean = false
    // Starts with all bits set; bit 0 stands for quantity and bit 1 for checked, each cleared when
    // its key is read.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
              "quantity", reader)
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          checked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("checked", "checked",
              reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing both bits leaves 0xFFFFFFFC. Example: {"quantity":3} clears only bit 0, giving
    // 0xFFFFFFFE, so the else branch runs and checked takes its default of true.
    if (mask0 == 0xFFFFFFFC.toInt()) {
      return PatchCartItemDto(
        quantity = quantity,
        checked = checked,
      )
    } else {
      // Bits still set in the mask mark properties missing from the JSON; the
      // synthetic default constructor fills those with their declared defaults.
      val localConstructor: Constructor<PatchCartItemDto> = this.constructorRef
          ?: PatchCartItemDto::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
        quantity,
        checked,
        mask0,
        /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PatchCartItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("quantity")
    intAdapter.toJson(writer, value_.quantity)
    writer.name("checked")
    booleanAdapter.toJson(writer, value_.checked)
    writer.endObject()
  }
}
