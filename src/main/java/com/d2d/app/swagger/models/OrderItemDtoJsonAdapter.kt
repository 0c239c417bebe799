/*
 * Converts OrderItemDto to and from a JSON object with fourteen named keys, using one delegate
 * adapter per field type that is fetched from the Moshi instance when the adapter is built.
 * Reading walks the object once. Each key is matched against the options table by position, and
 * the decoded value goes into a local variable; the DTO is built from those locals after
 * endObject. Writing emits every key in a fixed order. The options list and the when branches in
 * fromJson share index numbers, so reordering or inserting a key in one needs the same change in
 * the other.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Delegate adapters are looked up once here and reused on every read and write; the last string
 * passed to each lookup only names the property in Moshi's error reporting.
 */
class OrderItemDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderItemDto>() {
    /**
     * The position in this list is what selectName returns: id is 0, quantity 1, total 3, and so
     * on up to productAttributes at 13; a key not listed yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "quantity", "unitPrice", "total",
        "subTotal", "reviewed", "unitSalePrice", "discountTotal", "productSlug", "thumbnail", "productId",
        "productEnabled", "productName", "productAttributes")

    /**
     * Shared by id, productId and productName, which are all required, so fromJson rejects a JSON
     * null for any of them.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

    /**
     * Uses the primitive int type because quantity is required and has no null case.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "quantity")

    /**
     * Shared by the four required doubles: unitPrice, total, unitSalePrice and discountTotal.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter<Double>(Double::class.javaPrimitiveType, emptySet(), "unitPrice")

    /**
     * The boxed Double type is used so that null is accepted; subTotal is the only double field
     * that may be null or absent.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(), "subTotal")

    /**
     * Shared by reviewed and productEnabled, both required.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType,
        emptySet(), "reviewed")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "productSlug")

    private val nullableFileDtoAdapter: JsonAdapter<FileDto?> =
        moshi.adapter<FileDto?>(FileDto::class.java, emptySet(), "thumbnail")

    /**
     * The parameterized List type makes Moshi build a list adapter that decodes each element as
     * ProductAttrDto.
     */
    private val nullableListOfProductAttrDtoAdapter: JsonAdapter<List<ProductAttrDto>?> =
        moshi.adapter<List<ProductAttrDto>?>(Types.newParameterizedType(List::class.java,
            ProductAttrDto::class.java), emptySet(), "productAttributes")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("OrderItemDto").append(')') }

    /**
     * Every local starts as null, so after the loop null means the key never appeared; if a key
     * appears twice, the later value wins. Required fields throw unexpectedNull as soon as a JSON
     * null is read. The four nullable fields (subTotal, productSlug, thumbnail, productAttributes)
     * simply stay null.
     */
    override fun fromJson(reader: JsonReader): OrderItemDto {
        var productId: String? = null
        var unitPrice: Double? = null
        var total: Double? = null
        var reviewed: Boolean? = null
        var subTotal: Double? = null
        var quantity: Int? = null
        var productSlug: String? = null
        var discountTotal: Double? = null
        var productEnabled: Boolean? = null
        // Fails unless the next token opens an object, so a JSON array or string here throws
        // before any field is read.
        reader.beginObject()
        var productName: String? = null
        var unitSalePrice: Double? = null
        var id: String? = null
        var productAttributes: List<ProductAttrDto>? = null
        var thumbnail: FileDto? = null
        while (reader.hasNext()) {
            // For example, the key "total" returns 3 and fills total, while "discount" matches no
            // entry and returns -1.
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    quantity = intAdapter.fromJson(reader)
                    if (quantity == null) throw Util.unexpectedNull("quantity", "quantity", reader)
                }
                2 -> {
                    unitPrice = doubleAdapter.fromJson(reader)
                    if (unitPrice == null) throw Util.unexpectedNull("unitPrice", "unitPrice", reader)
                }
                3 -> {
                    total = doubleAdapter.fromJson(reader)
                    if (total == null) throw Util.unexpectedNull("total", "total", reader)
                }
                // There is no null check, so a JSON null leaves subTotal null just as an absent
                // key does.
                4 -> subTotal = nullableDoubleAdapter.fromJson(reader)
                5 -> {
                    reviewed = booleanAdapter.fromJson(reader)
                    if (reviewed == null) throw Util.unexpectedNull("reviewed", "reviewed", reader)
                }
                6 -> {
                    unitSalePrice = doubleAdapter.fromJson(reader)
                    if (unitSalePrice == null) throw Util.unexpectedNull("unitSalePrice", "unitSalePrice", reader)
                }
                7 -> {
                    discountTotal = doubleAdapter.fromJson(reader)
                    if (discountTotal == null) throw Util.unexpectedNull("discountTotal", "discountTotal", reader)
                }
                8 -> productSlug = nullableStringAdapter.fromJson(reader)
                9 -> thumbnail = nullableFileDtoAdapter.fromJson(reader)
                10 -> {
                    productId = stringAdapter.fromJson(reader)
                    if (productId == null) throw Util.unexpectedNull("productId", "productId", reader)
                }
                11 -> {
                    productEnabled = booleanAdapter.fromJson(reader)
                    if (productEnabled == null) throw Util.unexpectedNull("productEnabled", "productEnabled", reader)
                }
                12 -> {
                    productName = stringAdapter.fromJson(reader)
                    if (productName == null) throw Util.unexpectedNull("productName", "productName", reader)
                }
                13 -> productAttributes = nullableListOfProductAttrDtoAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is skipped together with its whole value, however deeply
                    // nested, so extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so an enclosing reader continues after this object; a
        // truncated object throws here.
        reader.endObject()
        // Required fields are checked in this argument order, so if both "reviewed" and
        // "productId" are missing, missingProperty reports "reviewed" first.
        return OrderItemDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
            unitPrice = unitPrice ?: throw Util.missingProperty("unitPrice", "unitPrice", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader),
            subTotal = subTotal,
            reviewed = reviewed ?: throw Util.missingProperty("reviewed", "reviewed", reader),
            unitSalePrice = unitSalePrice ?: throw Util.missingProperty("unitSalePrice", "unitSalePrice",
                reader),
            discountTotal = discountTotal ?: throw Util.missingProperty("discountTotal", "discountTotal",
                reader),
            productSlug = productSlug,
            thumbnail = thumbnail,
            productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
            productEnabled = productEnabled ?: throw Util.missingProperty("productEnabled", "productEnabled",
                reader),
            productName = productName ?: throw Util.missingProperty("productName", "productName", reader),
            productAttributes = productAttributes
        )
    }

    /**
     * Writes all fourteen keys in the same order as the options list, passing nullable fields to
     * their adapters even when they are null.
     */
    override fun toJson(writer: JsonWriter, value_: OrderItemDto?) {
        // A null item cannot be written directly; callers must use the nullSafe() wrapper to get a
        // JSON null instead of this exception.
        if (value_ == null) { throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("quantity")
        intAdapter.toJson(writer, value_.quantity)
        writer.name("unitPrice")
        doubleAdapter.toJson(writer, value_.unitPrice)
        writer.name("total")
        doubleAdapter.toJson(writer, value_.total)
        writer.name("subTotal")
        // A null subTotal is written as a null value; whether the key itself appears in the output
        // depends on the writer's serializeNulls setting.
        nullableDoubleAdapter.toJson(writer, value_.subTotal)
        writer.name("reviewed")
        booleanAdapter.toJson(writer, value_.reviewed)
        writer.name("unitSalePrice")
        doubleAdapter.toJson(writer, value_.unitSalePrice)
        writer.name("discountTotal")
        doubleAdapter.toJson(writer, value_.discountTotal)
        writer.name("productSlug")
        nullableStringAdapter.toJson(writer, value_.productSlug)
        writer.name("thumbnail")
        nullableFileDtoAdapter.toJson(writer, value_.thumbnail)
        writer.name("productId")
        stringAdapter.toJson(writer, value_.productId)
        writer.name("productEnabled")
        booleanAdapter.toJson(writer, value_.productEnabled)
        writer.name("productName")
        stringAdapter.toJson(writer, value_.productName)
        writer.name("productAttributes")
        nullableListOfProductAttrDtoAdapter.toJson(writer, value_.productAttributes)
        writer.endObject()
    }
}
