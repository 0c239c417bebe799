/*
 * Converts BookingDto objects to and from JSON objects with Moshi, using a fixed list of 36 keys.
 * Reading walks the object once and sends each known key to a delegate adapter for its type. Along
 * the way it records, in two bit masks, which constructor parameters that have defaults were
 * supplied. The masks then choose between calling the constructor directly and calling the
 * synthetic defaults constructor by reflection, which is looked up once and cached. Writing emits
 * every field in the same key order through the same delegates.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * All delegate adapters are fetched from moshi once, at construction. After that, the only state
 * the instance changes is the cached constructor.
 */
class BookingDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BookingDto>() {
  /**
   * The position of each name here is the number selectName returns, and it must match the branch
   * number in fromJson. For example, "driverRated" sits at index 21, so inserting or reordering a
   * name means renumbering every branch after it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "createdAt", "updatedAt",
      "driver", "driverId", "couponTotal", "voucherTotal", "deliveryFee", "itemPrice", "itemType",
      "bookingFlowId", "couponCode", "itemWeight", "subTotal", "total", "status", "recipientName",
      "recipientPhone", "paymentMethod", "bookingNumber", "dropOff", "driverRated", "pickUp",
      "transferedFee", "vehicleType", "deliveryNote", "logs", "receivedItemPrice", "location",
      "isReturn", "hasReturn", "completedAt", "shareUrl", "owner", "customerBookingNumber",
      "bookingLabel")

  /**
   * Shared by all 18 String fields, both when reading and when writing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableDriverDtoAdapter: JsonAdapter<DriverDto?> =
      moshi.adapter(DriverDto::class.java, emptySet(), "driver")

  /**
   * Shared by the six Double fields. javaObjectType asks for boxed Double, so a JSON null can come
   * back as null.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "couponTotal")

  private val nullableLatLngDtoAdapter: JsonAdapter<LatLngDto?> =
      moshi.adapter(LatLngDto::class.java, emptySet(), "dropOff")

  /**
   * The primitive boolean type asks for a non-null adapter. It is used only for driverRated, the
   * one parameter that is a non-null Boolean.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "driverRated")

  private val nullableFileDtoAdapter: JsonAdapter<FileDto?> =
      moshi.adapter(FileDto::class.java, emptySet(), "transferedFee")

  private val nullableVehicleTypeDtoAdapter: JsonAdapter<VehicleTypeDto?> =
      moshi.adapter(VehicleTypeDto::class.java, emptySet(), "vehicleType")

  private val nullableLogsDtoAdapter: JsonAdapter<LogsDto?> =
      moshi.adapter(LogsDto::class.java, emptySet(), "logs")

  /**
   * Boxed Boolean, shared by the nullable flags receivedItemPrice, location, isReturn and
   * hasReturn.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "receivedItemPrice")

  private val nullableUserDtoAdapter: JsonAdapter<UserDto?> =
      moshi.adapter(UserDto::class.java, emptySet(), "owner")

  @Volatile
  private var constructorRef: Constructor<BookingDto>? = null

  /**
   * Yields "GeneratedJsonAdapter(BookingDto)".
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("BookingDto").append(')')
    }

  /**
   * The reader must be positioned at a JSON object. Keys may come in any order, and a missing key
   * leaves its local at its initial value. mask0 and mask1 start at -1, with every bit set, and a
   * bit is cleared only when a field with a constructor default is read. Bit n of mask0 stands for
   * parameter n, and bit n of mask1 for parameter 32 + n.
   */
  override fun fromJson(reader: JsonReader): BookingDto {
    reader.beginObject()
    var mask0 = -1
    var mask1 = -1
    var id: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var driver: DriverDto? = null
    var driverId: String? = null
    var couponTotal: Double? = null
    var voucherTotal: Double? = null
    var deliveryFee: Double? = null
    var itemPrice: Double? = null
    var itemType: String? = null
    var bookingFlowId: String? = null
    var couponCode: String? = null
    var itemWeight: String? = null
    var subTotal: Double? = null
    var total: Double? = null
    var status: String? = null
    var recipientName: String? = null
    var recipientPhone: String? = null
    var paymentMethod: String? = null
    var bookingNumber: String? = null
    var dropOff: LatLngDto? = null
    // Starts as false only as a placeholder. If the key is absent, bit 21 stays set, so the
    // reflective branch is taken and the constructor's own default replaces this value.
    var driverRated: Boolean? = false
    var pickUp: LatLngDto? = null
    var transferedFee: FileDto? = null
    var vehicleType: VehicleTypeDto? = null
    var deliveryNote: String? = null
    var logs: LogsDto? = null
    var receivedItemPrice: Boolean? = null
    var location: Boolean? = null
    var isReturn: Boolean? = null
    var hasReturn: Boolean? = null
    var completedAt: String? = null
    var shareUrl: String? = null
    var owner: UserDto? = null
    var customerBookingNumber: String? = null
    var bookingLabel: String? = null
    while (reader.hasNext()) {
      // A key that appears twice is read twice: the later value wins, and its mask bit stays
      // cleared.
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> createdAt = nullableStringAdapter.fromJson(reader)
        2 -> updatedAt = nullableStringAdapter.fromJson(reader)
        3 -> driver = nullableDriverDtoAdapter.fromJson(reader)
        4 -> driverId = nullableStringAdapter.fromJson(reader)
        5 -> couponTotal = nullableDoubleAdapter.fromJson(reader)
        6 -> voucherTotal = nullableDoubleAdapter.fromJson(reader)
        7 -> deliveryFee = nullableDoubleAdapter.fromJson(reader)
        8 -> itemPrice = nullableDoubleAdapter.fromJson(reader)
        9 -> itemType = nullableStringAdapter.fromJson(reader)
        10 -> bookingFlowId = nullableStringAdapter.fromJson(reader)
        11 -> couponCode = nullableStringAdapter.fromJson(reader)
        12 -> itemWeight = nullableStringAdapter.fromJson(reader)
        13 -> subTotal = nullableDoubleAdapter.fromJson(reader)
        14 -> total = nullableDoubleAdapter.fromJson(reader)
        15 -> status = nullableStringAdapter.fromJson(reader)
        16 -> recipientName = nullableStringAdapter.fromJson(reader)
        17 -> recipientPhone = nullableStringAdapter.fromJson(reader)
        18 -> paymentMethod = nullableStringAdapter.fromJson(reader)
        19 -> bookingNumber = nullableStringAdapter.fromJson(reader)
        20 -> dropOff = nullableLatLngDtoAdapter.fromJson(reader)
        21 -> {
          driverRated = booleanAdapter.fromJson(reader)
          // driverRated is a non-null parameter, so a null here stops the read with
          // unexpectedNull, naming the field and the reader's path.
          if (driverRated == null) {
            throw Util.unexpectedNull("driverRated", "driverRated", reader)
          }
          // Clears bit 21 (0x00200000), marking parameter 21 as supplied.
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> pickUp = nullableLatLngDtoAdapter.fromJson(reader)
        23 -> transferedFee = nullableFileDtoAdapter.fromJson(reader)
        24 -> vehicleType = nullableVehicleTypeDtoAdapter.fromJson(reader)
        25 -> deliveryNote = nullableStringAdapter.fromJson(reader)
        26 -> logs = nullableLogsDtoAdapter.fromJson(reader)
        27 -> receivedItemPrice = nullableBooleanAdapter.fromJson(reader)
        28 -> location = nullableBooleanAdapter.fromJson(reader)
        29 -> {
          isReturn = nullableBooleanAdapter.fromJson(reader)
          // Clears bit 29 (0x20000000). An explicit JSON null still counts as supplied, so null is
          // passed to the constructor rather than its default.
          mask0 = mask0 and 0xdfffffff.toInt()
        }
        30 -> {
          hasReturn = nullableBooleanAdapter.fromJson(reader)
          // Clears bit 30 (0x40000000) for hasReturn, under the same rule as isReturn.
          mask0 = mask0 and 0xbfffffff.toInt()
        }
        31 -> completedAt = nullableStringAdapter.fromJson(reader)
        32 -> {
          shareUrl = nullableStringAdapter.fromJson(reader)
          // mask1 counts from parameter 32, so shareUrl is bit 0.
          mask1 = mask1 and 0xfffffffe.toInt()
        }
        33 -> {
          owner = nullableUserDtoAdapter.fromJson(reader)
          // owner, customerBookingNumber and bookingLabel clear bits 1, 2 and 3 of mask1 in the
          // same way.
          mask1 = mask1 and 0xfffffffd.toInt()
        }
        34 -> {
          customerBookingNumber = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffb.toInt()
        }
        35 -> {
          bookingLabel = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects and arrays included, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    // Closes the object; the loop must have consumed every member before this call.
    reader.endObject()
    // 0x9fdfffff is -1 with bits 21, 29 and 30 cleared, and 0xfffffff0 is -1 with bits 0 to 3
    // cleared. The direct call therefore happens only when all seven defaulted fields were
    // present. For example, JSON holding only driverRated and isReturn leaves mask0 = 0xdfdfffff
    // and mask1 = 0xffffffff, which takes the reflective branch.
    return if (mask0 == 0x9fdfffff.toInt() && mask1 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      BookingDto(
        id = id,
        createdAt = createdAt,
        updatedAt = updatedAt,
        driver = driver,
        driverId = driverId,
        couponTotal = couponTotal,
        voucherTotal = voucherTotal,
        deliveryFee = deliveryFee,
        itemPrice = itemPrice,
        itemType = itemType,
        bookingFlowId = bookingFlowId,
        couponCode = couponCode,
        itemWeight = itemWeight,
        subTotal = subTotal,
        total = total,
        status = status,
        recipientName = recipientName,
        recipientPhone = recipientPhone,
        paymentMethod = paymentMethod,
        bookingNumber = bookingNumber,
        dropOff = dropOff,
        driverRated = driverRated as Boolean,
        pickUp = pickUp,
        transferedFee = transferedFee,
        vehicleType = vehicleType,
        deliveryNote = deliveryNote,
        logs = logs,
        receivedItemPrice = receivedItemPrice,
        location = location,
        isReturn = isReturn,
        hasReturn = hasReturn,
        completedAt = completedAt,
        shareUrl = shareUrl,
        owner = owner,
        customerBookingNumber = customerBookingNumber,
        bookingLabel = bookingLabel
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (includes DefaultConstructorMarker)
      @Suppress("UNCHECKED_CAST") val localConstructor =
          this.constructorRef ?: BookingDto::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, DriverDto::class.java, String::class.java,
            Double::class.javaObjectType, Double::class.javaObjectType,
            Double::class.javaObjectType, Double::class.javaObjectType, String::class.java,
            String::class.java, String::class.java, String::class.java,
            Double::class.javaObjectType, Double::class.javaObjectType, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            LatLngDto::class.java, Boolean::class.javaPrimitiveType, LatLngDto::class.java,
            FileDto::class.java, VehicleTypeDto::class.java, String::class.java,
            LogsDto::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
            Boolean::class.javaObjectType, Boolean::class.javaObjectType, String::class.java,
            String::class.java, UserDto::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Stores the constructor found so later reads skip the lookup.
          this.constructorRef = it
        }
      // Arguments must follow, one for one, the parameter types given to getDeclaredConstructor,
      // ending with both masks and a null marker. The constructor treats each set mask bit as a
      // request to replace that argument with its default. driverRated is unboxed into a primitive
      // and is never null here, because a null read throws first and the local starts as false.
      localConstructor.newInstance(
        id,
        createdAt,
        updatedAt,
        driver,
        driverId,
        couponTotal,
        voucherTotal,
        deliveryFee,
        itemPrice,
        itemType,
        bookingFlowId,
        couponCode,
        itemWeight,
        subTotal,
        total,
        status,
        recipientName,
        recipientPhone,
        paymentMethod,
        bookingNumber,
        dropOff,
        driverRated,
        pickUp,
        transferedFee,
        vehicleType,
        deliveryNote,
        logs,
        receivedItemPrice,
        location,
        isReturn,
        hasReturn,
        completedAt,
        shareUrl,
        owner,
        customerBookingNumber,
        bookingLabel,
        mask0,
        mask1,
        /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes every field, null or not, in the same order as options. Whether a null field's name
   * reaches the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: BookingDto?) {
    // A null root value is rejected here; wrapping this adapter with nullSafe() writes JSON null
    // instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("createdAt")
    nullableStringAdapter.toJson(writer, value_.createdAt)
    writer.name("updatedAt")
    nullableStringAdapter.toJson(writer, value_.updatedAt)
    writer.name("driver")
    nullableDriverDtoAdapter.toJson(writer, value_.driver)
    writer.name("driverId")
    nullableStringAdapter.toJson(writer, value_.driverId)
    writer.name("couponTotal")
    nullableDoubleAdapter.toJson(writer, value_.couponTotal)
    writer.name("voucherTotal")
    nullableDoubleAdapter.toJson(writer, value_.voucherTotal)
    writer.name("deliveryFee")
    nullableDoubleAdapter.toJson(writer, value_.deliveryFee)
    writer.name("itemPrice")
    nullableDoubleAdapter.toJson(writer, value_.itemPrice)
    writer.name("itemType")
    nullableStringAdapter.toJson(writer, value_.itemType)
    writer.name("bookingFlowId")
    nullableStringAdapter.toJson(writer, value_.bookingFlowId)
    writer.name("couponCode")
    nullableStringAdapter.toJson(writer, value_.couponCode)
    writer.name("itemWeight")
    nullableStringAdapter.toJson(writer, value_.itemWeight)
    writer.name("subTotal")
    nullableDoubleAdapter.toJson(writer, value_.subTotal)
    writer.name("total")
    nullableDoubleAdapter.toJson(writer, value_.total)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("recipientName")
    nullableStringAdapter.toJson(writer, value_.recipientName)
    writer.name("recipientPhone")
    nullableStringAdapter.toJson(writer, value_.recipientPhone)
    writer.name("paymentMethod")
    nullableStringAdapter.toJson(writer, value_.paymentMethod)
    writer.name("bookingNumber")
    nullableStringAdapter.toJson(writer, value_.bookingNumber)
    writer.name("dropOff")
    nullableLatLngDtoAdapter.toJson(writer, value_.dropOff)
    writer.name("driverRated")
    // Uses the non-null adapter because driverRated is the only property typed as a non-null
    // Boolean.
    booleanAdapter.toJson(writer, value_.driverRated)
    writer.name("pickUp")
    nullableLatLngDtoAdapter.toJson(writer, value_.pickUp)
    writer.name("transferedFee")
    nullableFileDtoAdapter.toJson(writer, value_.transferedFee)
    writer.name("vehicleType")
    nullableVehicleTypeDtoAdapter.toJson(writer, value_.vehicleType)
    writer.name("deliveryNote")
    nullableStringAdapter.toJson(writer, value_.deliveryNote)
    writer.name("logs")
    nullableLogsDtoAdapter.toJson(writer, value_.logs)
    writer.name("receivedItemPrice")
    nullableBooleanAdapter.toJson(writer, value_.receivedItemPrice)
    writer.name("location")
    nullableBooleanAdapter.toJson(writer, value_.location)
    writer.name("isReturn")
    nullableBooleanAdapter.toJson(writer, value_.isReturn)
    writer.name("hasReturn")
    nullableBooleanAdapter.toJson(writer, value_.hasReturn)
    writer.name("completedAt")
    nullableStringAdapter.toJson(writer, value_.completedAt)
    // Fields that had defaults on read are written like any other, so the output does not show
    // whether a value came from JSON or from a constructor default.
    writer.name("shareUrl")
    nullableStringAdapter.toJson(writer, value_.shareUrl)
    writer.name("owner")
    nullableUserDtoAdapter.toJson(writer, value_.owner)
    writer.name("customerBookingNumber")
    nullableStringAdapter.toJson(writer, value_.customerBookingNumber)
    writer.name("bookingLabel")
    nullableStringAdapter.toJson(writer, value_.bookingLabel)
    writer.endObject()
  }
}
