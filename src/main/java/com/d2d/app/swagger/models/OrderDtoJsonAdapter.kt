/*
 * Converts OrderDto to and from JSON using Moshi. fromJson walks the object and stores each
 * recognised field in a nullable local. It then builds the DTO, throwing if a required field was
 * absent. Required fields also throw as soon as they are read as JSON null, while optional ones
 * accept null. toJson writes all thirteen properties by name, each through the adapter picked for
 * its type and nullability.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderDtoJsonAdapter(moshi: Moshi) : JsonAdapter<OrderDto>() {
    /**
     * selectName returns positions in this list, so the when branches 0 to 12 in fromJson depend
     * on this exact order.
     */
    private val options = JsonReader.Options.of("id", "createdAt", "orderNumber", "shippingTotal",
            "shippingAddress", "completedAt", "status", "subTotal", "total", "reviewed", "store",
            "paymentMethod", "paymentStatus")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val doubleAdapter = moshi.adapter<Double>(Double::class.java, emptySet(),
            "shippingTotal")
    private val nullableAddressDtoAdapter =
            moshi.adapter<AddressDto?>(AddressDto::class.java, emptySet(), "shippingAddress")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(),
            "completedAt")
    /**
     * The boxed Double type gets a null-safe adapter, so a JSON null for subTotal or total becomes
     * null instead of failing.
     */
    private val nullableDoubleAdapter = moshi.adapter<Double?>(Double::class.javaObjectType,
            emptySet(), "subTotal")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(),
            "reviewed")
    private val shopDtoAdapter = moshi.adapter<ShopDto>(ShopDto::class.java, emptySet(), "store")

    /**
     * Each local starts as null, so after the loop null means the key never appeared. A key that
     * appears twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): OrderDto {
        var id: String? = null
        var createdAt: String? = null
        var orderNumber: String? = null
        var shippingTotal: Double? = null
        var shippingAddress: AddressDto? = null
        var completedAt: String? = null
        var status: String? = null
        var subTotal: Double? = null
        var total: Double? = null
        var reviewed: Boolean? = null
        var store: ShopDto? = null
        var paymentMethod: String? = null
        var paymentStatus: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Here -1 means the key is not in options.
            when (reader.selectName(options)) {
                // An explicit null for a required field fails at once with unexpectedNull. This is
                // kept separate from a missing key, which fails only after the loop.
                0 ->
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                1 ->
                    createdAt = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("createdAt", "createdAt", reader)
                2 ->
                    orderNumber = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("orderNumber", "orderNumber", reader)
                3 ->
                    shippingTotal = doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("shippingTotal", "shippingTotal", reader)
                // For optional fields, a null value and an absent key both leave the property
                // null.
                4 -> shippingAddress = nullableAddressDtoAdapter.fromJson(reader)
                5 -> completedAt = nullableStringAdapter.fromJson(reader)
                6 ->
                    status = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("status", "status", reader)
                7 -> subTotal = nullableDoubleAdapter.fromJson(reader)
                8 -> total = nullableDoubleAdapter.fromJson(reader)
                9 ->
                    reviewed = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("reviewed", "reviewed", reader)
                10 ->
                    store = shopDtoAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("store", "store", reader)
                11 ->
                    paymentMethod = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("paymentMethod", "paymentMethod", reader)
                12 ->
                    paymentStatus = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("paymentStatus", "paymentStatus", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader aligned on the next
                    // key, so unknown keys are ignored rather than rejected.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each required property without a value throws missingProperty. For example, an object
        // with no "store" key ends the loop with store still null and fails here.
        return OrderDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
                orderNumber = orderNumber ?: throw Util.missingProperty("orderNumber", "orderNumber",
                        reader),
                shippingTotal = shippingTotal ?: throw Util.missingProperty("shippingTotal",
                        "shippingTotal", reader),
                shippingAddress = shippingAddress,
                completedAt = completedAt,
                status = status ?: throw Util.missingProperty("status", "status", reader),
                subTotal = subTotal,
                total = total,
                reviewed = reviewed ?: throw Util.missingProperty("reviewed", "reviewed", reader),
                store = store ?: throw Util.missingProperty("store", "store", reader),
                paymentMethod = paymentMethod ?: throw Util.missingProperty("paymentMethod",
                        "paymentMethod", reader),
                paymentStatus = paymentStatus ?: throw Util.missingProperty("paymentStatus",
                        "paymentStatus", reader)
        )
    }

    /**
     * Every property is written even when null. Whether a null is actually emitted depends on the
     * writer's own null setting.
     */
    override fun toJson(writer: JsonWriter, value: OrderDto?) {
        // A null order is refused here; callers that need nullable output must wrap the adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("createdAt")
        stringAdapter.toJson(writer, value.createdAt)
        writer.name("orderNumber")
        stringAdapter.toJson(writer, value.orderNumber)
        writer.name("shippingTotal")
        doubleAdapter.toJson(writer, value.shippingTotal)
        writer.name("shippingAddress")
        nullableAddressDtoAdapter.toJson(writer, value.shippingAddress)
        writer.name("completedAt")
        nullableStringAdapter.toJson(writer, value.completedAt)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("subTotal")
        nullableDoubleAdapter.toJson(writer, value.subTotal)
        writer.name("total")
        nullableDoubleAdapter.toJson(writer, value.total)
        writer.name("reviewed")
        booleanAdapter.toJson(writer, value.reviewed)
        writer.name("store")
        shopDtoAdapter.toJson(writer, value.store)
        writer.name("paymentMethod")
        stringAdapter.toJson(writer, value.paymentMethod)
        writer.name("paymentStatus")
        stringAdapter.toJson(writer, value.paymentStatus)
        writer.endObject()
    }

    /**
     * The text names the generated adapter and its target type, which helps when adapters are
     * listed in debugging output.
     */
    override fun toString(): String = buildString(30) { append("GeneratedJsonAdapter(OrderDto)") }
}
