/*
 * Converts ServiceCheckoutDto to and from a JSON object with Moshi. fromJson matches each name
 * against options, reads the value with the delegate adapter for that property's type into a
 * local, and then builds the object. It calls the constructor directly, or, when paymentMethod was
 * absent, calls a defaults constructor found by reflection and cached in constructorRef. toJson
 * writes all nine properties in a fixed order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ServiceCheckoutDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ServiceCheckoutDto>() {
  /**
   * selectName returns the index in this list, and the when branches in fromJson depend on it, so
   * reordering these names means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("address", "couponCode",
      "voucherId", "note", "paymentMethod", "requestedDate", "numberOfUnits", "serviceId",
      "contactNumber")

  private val nullableLatLngDtoAdapter: JsonAdapter<LatLngDto?> = moshi.adapter(LatLngDto::class.java,
      emptySet(), "address")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "couponCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "paymentMethod")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "numberOfUnits")

  /**
   * The defaults constructor is looked up on first need and then reused. If two threads race on
   * the first lookup, each stores an equal constructor.
   */
  @Volatile
  private var constructorRef: Constructor<ServiceCheckoutDto>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ServiceCheckoutDto").append(')')
      }

  override fun fromJson(reader: JsonReader): ServiceCheckoutDto {
    var address: LatLngDto? = null
    var couponCode: String? = null
    var voucherId: String? = null
    var note: String? = null
    var paymentMethod: String? = null
    var requestedDate: String? = null
    var numberOfUnits: Int? = null
    var serviceId: String? = null
    var contactNumber: String? = null
    // This mask tracks parameters that have defaults. All bits start set, which asks for every
    // default. Bit 4 (value 16) stands for paymentMethod, the fifth parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          address = nullableLatLngDtoAdapter.fromJson(reader)
        }
        1 -> {
          couponCode = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          voucherId = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          note = nullableStringAdapter.fromJson(reader)
        }
        4 -> {
          paymentMethod = stringAdapter.fromJson(reader)
          if (paymentMethod == null) {
            throw Util.unexpectedNull("paymentMethod", "paymentMethod", reader)
          }
          // Clearing bit 4 records that paymentMethod was supplied: -1 becomes 0xffffffef, which
          // is the value tested after the loop.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          requestedDate = nullableStringAdapter.fromJson(reader)
        }
        6 -> {
          // A JSON null is rejected here; a missing numberOfUnits, like a missing serviceId, only
          // fails when the object is built.
          numberOfUnits = intAdapter.fromJson(reader)
          if (numberOfUnits == null) {
            throw Util.unexpectedNull("numberOfUnits", "numberOfUnits", reader)
          }
        }
        7 -> {
          serviceId = stringAdapter.fromJson(reader)
          if (serviceId == null) {
            throw Util.unexpectedNull("serviceId", "serviceId", reader)
          }
        }
        8 -> contactNumber = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"paymentMethod":"card","numberOfUnits":2,"serviceId":"s1"} leaves mask0 at
    // 0xffffffef and takes this branch, with absent nullable fields set to null. Without
    // paymentMethod, mask0 stays -1 and the else branch runs.
    return if (mask0 == 0xffffffef.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ServiceCheckoutDto(
        address = address,
        couponCode = couponCode,
        voucherId = voucherId,
        note = note,
        paymentMethod = paymentMethod!!,
        requestedDate = requestedDate,
        numberOfUnits = numberOfUnits ?: throw Util.missingProperty("numberOfUnits",
            "numberOfUnits", reader),
        serviceId = serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
        contactNumber = contactNumber
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          ServiceCheckoutDto::class.java.getDeclaredConstructor(LatLngDto::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments follow the lookup's order: the nine properties, then mask0, whose set bits
      // make the constructor use defaults, then null for the marker. A null paymentMethod is
      // replaced by its default.
      localConstructor.newInstance(
          address,
          couponCode,
          voucherId,
          note,
          paymentMethod,
          requestedDate,
          numberOfUnits ?: throw Util.missingProperty("numberOfUnits", "numberOfUnits", reader),
          serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
          contactNumber,
          mask0,
          null
      )
    }
  }

  /**
   * Emits every property in declaration order; whether null values appear depends on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: ServiceCheckoutDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("address")
    nullableLatLngDtoAdapter.toJson(writer, value_.address)
    writer.name("couponCode")
    nullableStringAdapter.toJson(writer, value_.couponCode)
    writer.name("voucherId")
    nullableStringAdapter.toJson(writer, value_.voucherId)
    writer.name("note")
    nullableStringAdapter.toJson(writer, value_.note)
    writer.name("paymentMethod")
    stringAdapter.toJson(writer, value_.paymentMethod)
    writer.name("requestedDate")
    nullableStringAdapter.toJson(writer, value_.requestedDate)
    writer.name("numberOfUnits")
    intAdapter.toJson(writer, value_.numberOfUnits)
    writer.name("serviceId")
    stringAdapter.toJson(writer, value_.serviceId)
    writer.name("contactNumber")
    nullableStringAdapter.toJson(writer, value_.contactNumber)
    writer.endObject()
  }
}
