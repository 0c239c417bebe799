/*
 * Converts VoucherDto to and from JSON with Moshi without reflection. The constructor looks up one
 * adapter per value kind, and fromJson and toJson share each adapter across all fields of that
 * kind. fromJson collects each matched key into a nullable local and builds the object after it
 * closes, rejecting absent or null required fields. toJson writes every field in a fixed order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VoucherDtoJsonAdapter(moshi: Moshi) : JsonAdapter<VoucherDto>() {
    /**
     * Key order fixes the index that selectName returns, so the when branches in fromJson must
     * keep the same numbering: "id" is 0 and "alreadyUsed" is 10.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "amount", "minOrder",
            "maxDiscount", "userType", "voucherType", "title", "description", "endDate", "discountType",
            "alreadyUsed")

    /**
     * This single adapter reads and writes both id and title.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val doubleAdapter: JsonAdapter<Double> =
            moshi.adapter(Double::class.java, emptySet(), "amount")

    /**
     * Looked up the same way as stringAdapter; only the Kotlin type differs, so the optional
     * fields store its result without a null check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "userType")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "alreadyUsed")

    override fun fromJson(reader: JsonReader): VoucherDto? {
        // Every local starts null, so after the loop null means the key never appeared or, for
        // optional fields, it held JSON null.
        var id: kotlin.String? = null
        var amount: kotlin.Double? = null
        var minOrder: kotlin.Double? = null
        var maxDiscount: kotlin.Double? = null
        var userType: kotlin.String? = null
        var voucherType: kotlin.String? = null
        var title: kotlin.String? = null
        var description: kotlin.String? = null
        var endDate: kotlin.String? = null
        var discountType: kotlin.String? = null
        var alreadyUsed: kotlin.Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the input is read each time, so its last value wins.
            when (reader.selectName(options)) {
                // A JSON null for a required field fails here at once, with the reader's path,
                // before the rest of the object is read.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> amount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount",
                        "amount", reader)
                2 -> minOrder = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minOrder",
                        "minOrder", reader)
                3 -> maxDiscount = doubleAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("maxDiscount", "maxDiscount", reader)
                4 -> userType = nullableStringAdapter.fromJson(reader)
                5 -> voucherType = nullableStringAdapter.fromJson(reader)
                6 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                7 -> description = nullableStringAdapter.fromJson(reader)
                8 -> endDate = nullableStringAdapter.fromJson(reader)
                9 -> discountType = nullableStringAdapter.fromJson(reader)
                10 -> alreadyUsed = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("alreadyUsed", "alreadyUsed", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields still null here were never present, so each throws a missing-property
        // error. For example, an object without "title" fails even if every other key is valid.
        return VoucherDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
                minOrder = minOrder ?: throw Util.missingProperty("minOrder", "minOrder", reader),
                maxDiscount = maxDiscount ?: throw Util.missingProperty("maxDiscount", "maxDiscount",
                        reader),
                userType = userType,
                voucherType = voucherType,
                title = title ?: throw Util.missingProperty("title", "title", reader),
                description = description,
                endDate = endDate,
                discountType = discountType,
                alreadyUsed = alreadyUsed ?: throw Util.missingProperty("alreadyUsed", "alreadyUsed",
                        reader)
        )
    }

    /**
     * The parameter is nullable because of the JsonAdapter signature. A null value is rejected
     * rather than written, and wrapping the adapter with nullSafe() handles null before this
     * method is reached.
     */
    override fun toJson(writer: JsonWriter, value_: VoucherDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("amount")
        doubleAdapter.toJson(writer, value_.amount)
        writer.name("minOrder")
        doubleAdapter.toJson(writer, value_.minOrder)
        writer.name("maxDiscount")
        doubleAdapter.toJson(writer, value_.maxDiscount)
        writer.name("userType")
        // Optional fields are passed to the adapter even when null, so whether the key appears in
        // the output depends on the writer's null-serialization setting.
        nullableStringAdapter.toJson(writer, value_.userType)
        writer.name("voucherType")
        nullableStringAdapter.toJson(writer, value_.voucherType)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("endDate")
        nullableStringAdapter.toJson(writer, value_.endDate)
        writer.name("discountType")
        nullableStringAdapter.toJson(writer, value_.discountType)
        writer.name("alreadyUsed")
        booleanAdapter.toJson(writer, value_.alreadyUsed)
        writer.endObject()
    }

    /**
     * 32 is only the initial StringBuilder capacity; the result reads
     * GeneratedJsonAdapter(VoucherDto).
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("VoucherDto").append(')')
    }
}
