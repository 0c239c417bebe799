/*
 * Turns a JSON object into an OrderDetailsDto and back, using Moshi. fromJson walks the object's
 * keys once, matches each against a fixed table of 26 names and hands the value to a delegate
 * adapter picked by type. Ten properties are required: a JSON null for one of them fails at once,
 * and leaving one out fails after the object closes. Unknown keys are skipped. toJson writes all
 * 26 properties in the table's order through the same delegates, so reading and writing stay
 * symmetric.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * The Moshi instance is used only here, to look up the delegate adapters once; fromJson keeps all
 * progress in local variables, so calls share no mutable state through the fields.
 */
class OrderDetailsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderDetailsDto>() {

    /**
     * A name's position in this list is the index that selectName returns, and the when branches
     * in fromJson are keyed on those indices; for example "status" is position 6 and is read by
     * branch 6. Reordering or inserting a name without renumbering the branches would store values
     * in the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "createdAt", "updatedAt",
        "completedAt", "orderNumber", "shippingTotal", "status", "reviewed", "items", "total",
        "subTotal", "discountTotal", "couponTotal", "voucherTotal", "customerEmail", "customerNote",
        "paymentMethod", "paymentStatus", "logs", "shippingAddress", "store", "minEstimatedDeliveryDate",
        "maxEstimatedDeliveryDate", "cancel", "reject", "refund")

    /**
     * Serves the six required text properties: id, orderNumber, status, paymentStatus and both
     * estimated delivery dates. A JSON null read through it becomes an error in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * Serves the six optional text properties, where a JSON null or a missing key simply leaves
     * the value null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "createdAt")

    /**
     * Double::class.java is the primitive double type, used only for the required shippingTotal
     * and total.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
        emptySet(), "shippingTotal")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "reviewed")

    private val listOfOrderItemDtoAdapter: JsonAdapter<List<OrderItemDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, OrderItemDto::class.java),
            emptySet(), "items")

    /**
     * javaObjectType asks for the boxed Double, so a JSON null can come back as null for the four
     * optional totals.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "subTotal")

    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            String::class.java), emptySet(), "logs")

    private val nullableAddressDtoAdapter: JsonAdapter<AddressDto?> =
        moshi.adapter(AddressDto::class.java, emptySet(), "shippingAddress")

    private val nullableShopDtoAdapter: JsonAdapter<ShopDto?> =
        moshi.adapter(ShopDto::class.java, emptySet(), "store")

    /**
     * One adapter is shared by cancel, reject and refund, since all three hold the same optional
     * ReasonDto shape.
     */
    private val nullableReasonDtoAdapter: JsonAdapter<ReasonDto?> =
        moshi.adapter(ReasonDto::class.java, emptySet(), "cancel")

    /**
     * The capacity of 37 is the exact label length: "GeneratedJsonAdapter(" is 21 characters,
     * "OrderDetailsDto" is 15 and ")" is 1.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("OrderDetailsDto").append(')')
    }

    /**
     * The reader must be positioned at the start of an object. Values are gathered into locals
     * first, and the DTO is built only after the whole object has been read, because keys may
     * arrive in any order.
     */
    override fun fromJson(reader: JsonReader): OrderDetailsDto {
        // Every local starts as null. After the loop, null means the key never appeared, or it was
        // an optional key given as JSON null.
        var id: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var completedAt: String? = null
        var orderNumber: String? = null
        var shippingTotal: Double? = null
        var status: String? = null
        var reviewed: Boolean? = null
        var items: List<OrderItemDto>? = null
        var total: Double? = null
        var subTotal: Double? = null
        var discountTotal: Double? = null
        var couponTotal: Double? = null
        var voucherTotal: Double? = null
        var customerEmail: String? = null
        var customerNote: String? = null
        var paymentMethod: String? = null
        var paymentStatus: String? = null
        var logs: Map<String, String>? = null
        var shippingAddress: AddressDto? = null
        var store: ShopDto? = null
        var minEstimatedDeliveryDate: String? = null
        var maxEstimatedDeliveryDate: String? = null
        var cancel: ReasonDto? = null
        var reject: ReasonDto? = null
        var refund: ReasonDto? = null
        reader.beginObject()
        // If a key appears twice, the later value overwrites the earlier one, because each branch
        // simply reassigns its local.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A required property given as JSON null fails at once. The error reports the
                    // property name and the reader's current path, rather than waiting for the
                    // missing-property check.
                    id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                }

                // For optional properties, an explicit null and an absent key both end up as null
                // in the DTO.
                1 -> createdAt = nullableStringAdapter.fromJson(reader)
                2 -> updatedAt = nullableStringAdapter.fromJson(reader)
                3 -> completedAt = nullableStringAdapter.fromJson(reader)
                4 -> {
                    orderNumber = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("orderNumber", "orderNumber", reader)
                }

                5 -> {
                    shippingTotal = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("shippingTotal", "shippingTotal", reader)
                }

                6 -> {
                    status = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("status", "status", reader)
                }

                7 -> {
                    reviewed = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("reviewed", "reviewed", reader)
                }

                8 -> {
                    items = listOfOrderItemDtoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("items", "items", reader)
                }

                9 -> {
                    total = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("total", "total", reader)
                }

                10 -> subTotal = nullableDoubleAdapter.fromJson(reader)
                11 -> discountTotal = nullableDoubleAdapter.fromJson(reader)
                12 -> couponTotal = nullableDoubleAdapter.fromJson(reader)
                13 -> voucherTotal = nullableDoubleAdapter.fromJson(reader)
                14 -> customerEmail = nullableStringAdapter.fromJson(reader)
                15 -> customerNote = nullableStringAdapter.fromJson(reader)
                16 -> paymentMethod = nullableStringAdapter.fromJson(reader)
                17 -> {
                    paymentStatus = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("paymentStatus", "paymentStatus", reader)
                }

                18 -> logs = nullableMapOfStringStringAdapter.fromJson(reader)
                19 -> shippingAddress = nullableAddressDtoAdapter.fromJson(reader)
                20 -> store = nullableShopDtoAdapter.fromJson(reader)
                21 -> {
                    minEstimatedDeliveryDate = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("minEstimatedDeliveryDate",
                            "minEstimatedDeliveryDate", reader)
                }

                22 -> {
                    maxEstimatedDeliveryDate = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("maxEstimatedDeliveryDate",
                            "maxEstimatedDeliveryDate", reader)
                }

                23 -> cancel = nullableReasonDtoAdapter.fromJson(reader)
                24 -> reject = nullableReasonDtoAdapter.fromJson(reader)
                25 -> refund = nullableReasonDtoAdapter.fromJson(reader)
                -1 -> {
                    // Both the name and its value must be skipped to leave the reader positioned
                    // at the next key. Skipping the name alone would make the value look like the
                    // next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed before the required checks, so a structural error in the JSON
        // surfaces before any missing-property error.
        reader.endObject()
        // Any required local that is still null here means its key was absent. For example, an
        // object with every key except "items" throws missingProperty for items, while absent
        // optional keys pass through as null.
        return OrderDetailsDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            createdAt = createdAt,
            updatedAt = updatedAt,
            completedAt = completedAt,
            orderNumber = orderNumber
                ?: throw Util.missingProperty("orderNumber", "orderNumber", reader),
            shippingTotal = shippingTotal
                ?: throw Util.missingProperty("shippingTotal", "shippingTotal", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            reviewed = reviewed ?: throw Util.missingProperty("reviewed", "reviewed", reader),
            items = items ?: throw Util.missingProperty("items", "items", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader),
            subTotal = subTotal,
            discountTotal = discountTotal,
            couponTotal = couponTotal,
            voucherTotal = voucherTotal,
            customerEmail = customerEmail,
            customerNote = customerNote,
            paymentMethod = paymentMethod,
            paymentStatus = paymentStatus
                ?: throw Util.missingProperty("paymentStatus", "paymentStatus", reader),
            logs = logs,
            shippingAddress = shippingAddress,
            store = store,
            minEstimatedDeliveryDate = minEstimatedDeliveryDate
                ?: throw Util.missingProperty("minEstimatedDeliveryDate",
                    "minEstimatedDeliveryDate", reader),
            maxEstimatedDeliveryDate = maxEstimatedDeliveryDate
                ?: throw Util.missingProperty("maxEstimatedDeliveryDate",
                    "maxEstimatedDeliveryDate", reader),
            cancel = cancel,
            reject = reject,
            refund = refund,
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderDetailsDto?) {
        // This adapter does not accept a null order. Callers that need null handling wrap it with
        // nullSafe(), which deals with null before this method is reached.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        // Every one of the 26 names is written in the same order as the options table, whether or
        // not its value is null.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("createdAt")
        // For a null optional value, the delegate writes a JSON null. Whether that name then
        // appears in the output depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("updatedAt")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("completedAt")
        nullableStringAdapter.toJson(writer, value.completedAt)
        writer.name("orderNumber")
        stringAdapter.toJson(writer, value.orderNumber)
        writer.name("shippingTotal")
        doubleAdapter.toJson(writer, value.shippingTotal)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("reviewed")
        booleanAdapter.toJson(writer, value.reviewed)
        writer.name("items")
        listOfOrderItemDtoAdapter.toJson(writer, value.items)
        writer.name("total")
        doubleAdapter.toJson(writer, value.total)
        writer.name("subTotal")
        nullableDoubleAdapter.toJson(writer, value.subTotal)
        writer.name("discountTotal")
        nullableDoubleAdapter.toJson(writer, value.discountTotal)
        writer.name("couponTotal")
        nullableDoubleAdapter.toJson(writer, value.couponTotal)
        writer.name("voucherTotal")
        nullableDoubleAdapter.toJson(writer, value.voucherTotal)
        writer.name("customerEmail")
        nullableStringAdapter.toJson(writer, value.customerEmail)
        writer.name("customerNote")
        nullableStringAdapter.toJson(writer, value.customerNote)
        writer.name("paymentMethod")
        nullableStringAdapter.toJson(writer, value.paymentMethod)
        writer.name("paymentStatus")
        stringAdapter.toJson(writer, value.paymentStatus)
        writer.name("logs")
        nullableMapOfStringStringAdapter.toJson(writer, value.logs)
        writer.name("shippingAddress")
        nullableAddressDtoAdapter.toJson(writer, value.shippingAddress)
        writer.name("store")
        nullableShopDtoAdapter.toJson(writer, value.store)
        writer.name("minEstimatedDeliveryDate")
        stringAdapter.toJson(writer, value.minEstimatedDeliveryDate)
        writer.name("maxEstimatedDeliveryDate")
        stringAdapter.toJson(writer, value.maxEstimatedDeliveryDate)
        writer.name("cancel")
        nullableReasonDtoAdapter.toJson(writer, value.cancel)
        writer.name("reject")
        nullableReasonDtoAdapter.toJson(writer, value.reject)
        writer.name("refund")
        nullableReasonDtoAdapter.toJson(writer, value.refund)
        // The object is closed only after all properties are written, matching the beginObject
        // call above.
        writer.endObject()
    }
}
