/*
 * Converts CouponDiscountDto to and from a JSON object with keys totalDiscount and errorMessage,
 * using one nullable adapter per field type obtained from Moshi. fromJson accepts the keys in any
 * order, skips unknown ones and leaves absent ones null. toJson writes both keys in a fixed order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CouponDiscountDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CouponDiscountDto>() {

    /**
     * Positions here are the selectName results handled in fromJson: 0 for totalDiscount, 1 for
     * errorMessage.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "totalDiscount",
        "errorMessage"
    )

    /**
     * The boxed Double class lets a JSON null become a Kotlin null rather than a primitive value.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "totalDiscount")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "errorMessage")

    override fun toString(): String = "GeneratedJsonAdapter(CouponDiscountDto)"

    override fun fromJson(reader: JsonReader): CouponDiscountDto {
        var totalDiscount: Double? = null
        var errorMessage: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For {"errorMessage":"Expired","extra":1}, the first key selects 1 and the second
            // returns -1 and is skipped with its value, giving totalDiscount = null and
            // errorMessage = "Expired".
            when (reader.selectName(options)) {
                0 -> totalDiscount = nullableDoubleAdapter.fromJson(reader)
                1 -> errorMessage = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CouponDiscountDto(
            totalDiscount = totalDiscount,
            errorMessage = errorMessage
        )
    }

    /**
     * Throws on a null value; wrapping this adapter with nullSafe is needed to write JSON null for
     * a missing object.
     */
    override fun toJson(writer: JsonWriter, value_: CouponDiscountDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("totalDiscount")
        nullableDoubleAdapter.toJson(writer, value_.totalDiscount)
        writer.name("errorMessage")
        nullableStringAdapter.toJson(writer, value_.errorMessage)
        writer.endObject()
    }
}
