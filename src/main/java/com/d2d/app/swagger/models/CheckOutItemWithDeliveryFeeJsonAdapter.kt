/*
 * Converts CheckOutItemWithDeliveryFee to and from JSON objects for Moshi. Reading stores each of
 * the five known keys in a local, skips any other key, and records in a bit mask which keys
 * appeared. Writing always emits all five keys in a fixed order. When every key appeared, the data
 * class constructor is called directly. Otherwise the defaults-aware constructor is looked up by
 * reflection once and cached in constructorRef for later calls.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class CheckOutItemWithDeliveryFeeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CheckOutItemWithDeliveryFee>() {
  /**
   * selectName returns the index of a matching name here (0 to 4), which the when branches rely
   * on, or -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dropOff", "pickUp", "itemPrice",
      "deliveryFee", "totalExchange")

  /**
   * One LatLngDto adapter serves both location fields, and one Double adapter below serves all
   * three amounts.
   */
  private val nullableLatLngDtoAdapter: JsonAdapter<LatLngDto?> = moshi.adapter(LatLngDto::class.java,
      emptySet(), "dropOff")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "itemPrice")

  @Volatile
  private var constructorRef: Constructor<CheckOutItemWithDeliveryFee>? = null

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("CheckOutItemWithDeliveryFee").append(')') }

  override fun fromJson(reader: JsonReader): CheckOutItemWithDeliveryFee {
    var dropOff: LatLngDto? = null
    var pickUp: LatLngDto? = null
    var itemPrice: Double? = null
    var deliveryFee: Double? = null
    var totalExchange: Double? = null
    // Every bit starts set, and reading a key clears its bit: bit 0 for dropOff through bit 4 for
    // totalExchange. If only itemPrice and deliveryFee appear, bits 2 and 3 clear and mask0 ends
    // as the inverse of 0xC, which is -13.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A repeated key is read again, so the last occurrence wins.
          dropOff = nullableLatLngDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000_0001.inv()
        }
        1 -> {
          pickUp = nullableLatLngDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000_0002.inv()
        }
        2 -> {
          itemPrice = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000_0004.inv()
        }
        3 -> {
          deliveryFee = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000_0008.inv()
        }
        4 -> {
          totalExchange = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000_0010.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This equals the inverse of 0x1f only when all five low bits were cleared, meaning every key
    // appeared, even with an explicit null.
    if (mask0 == 0x0000_001f.inv()) {
      return CheckOutItemWithDeliveryFee(
        dropOff = dropOff,
        pickUp = pickUp,
        itemPrice = itemPrice,
        deliveryFee = deliveryFee,
        totalExchange = totalExchange
      )
    } else {
      // The looked-up constructor takes the five values, then the int mask and a marker parameter.
      // Under Kotlin's default-argument scheme, a set bit means the declared default (null) is
      // used for that parameter.
      val localConstructor: Constructor<CheckOutItemWithDeliveryFee> =
          this.constructorRef ?:
              CheckOutItemWithDeliveryFee::class.java.getDeclaredConstructor(LatLngDto::class.java,
              LatLngDto::class.java, Double::class.javaObjectType, Double::class.javaObjectType,
              Double::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // The trailing null fills the marker slot, which carries no data.
      return localConstructor.newInstance(
        dropOff,
        pickUp,
        itemPrice,
        deliveryFee,
        totalExchange,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CheckOutItemWithDeliveryFee?) {
    if (value_ == null) {
      // A null value is rejected here rather than written; callers that need JSON null must use
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dropOff")
    nullableLatLngDtoAdapter.toJson(writer, value_.dropOff)
    writer.name("pickUp")
    nullableLatLngDtoAdapter.toJson(writer, value_.pickUp)
    writer.name("itemPrice")
    nullableDoubleAdapter.toJson(writer, value_.itemPrice)
    writer.name("deliveryFee")
    nullableDoubleAdapter.toJson(writer, value_.deliveryFee)
    writer.name("totalExchange")
    nullableDoubleAdapter.toJson(writer, value_.totalExchange)
    writer.endObject()
  }
}
