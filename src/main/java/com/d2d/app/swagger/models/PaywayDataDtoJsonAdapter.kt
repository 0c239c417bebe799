/*
 * Converts between JSON objects and PaywayDataDto for Moshi. fromJson walks the object's keys and
 * matches each against a fixed name list. It decodes each matched value through one of two shared
 * delegate adapters, built once from the Moshi instance passed in. toJson writes all eight keys
 * back in the same order through the same delegates.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PaywayDataDtoJsonAdapter(moshi: Moshi): JsonAdapter<PaywayDataDto>() {
    /**
     * The order of these keys sets the index that selectName returns in fromJson, so positions 0
     * to 7 must stay in step with the when branches there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tranId",
            "hash",
            "url",
            "amount",
            "continueShoppingUrl",
            "appStore",
            "qrString",
            "playStore")

    /**
     * One String adapter is shared by all seven text fields, and its nullable type lets a JSON
     * null decode to null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "tranId")

    /**
     * javaObjectType asks for the boxed Double, whose adapter accepts a JSON null, so a null
     * amount decodes to null instead of failing.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
            moshi.adapter(Double::class.javaObjectType, emptySet(), "amount")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("PaywayDataDto").append(')')
    }

    override fun fromJson(reader: JsonReader): PaywayDataDto {
        var tranId: String? = null
        var hash: String? = null
        var url: String? = null
        var amount: Double? = null
        var continueShoppingUrl: String? = null
        var appStore: String? = null
        var qrString: String? = null
        var playStore: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For an unknown key, selectName returns -1 and does not consume the name, so skipName
            // must run before skipValue. For example, an extra key such as "status" is dropped
            // together with its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> tranId = nullableStringAdapter.fromJson(reader)
                1 -> hash = nullableStringAdapter.fromJson(reader)
                2 -> url = nullableStringAdapter.fromJson(reader)
                3 -> amount = nullableDoubleAdapter.fromJson(reader)
                4 -> continueShoppingUrl = nullableStringAdapter.fromJson(reader)
                5 -> appStore = nullableStringAdapter.fromJson(reader)
                6 -> qrString = nullableStringAdapter.fromJson(reader)
                7 -> playStore = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A key missing from the JSON leaves its local null, so an absent field and an explicit
        // null give the same result. A repeated key keeps its last value.
        return PaywayDataDto(
                tranId = tranId,
                hash = hash,
                url = url,
                amount = amount,
                continueShoppingUrl = continueShoppingUrl,
                appStore = appStore,
                qrString = qrString,
                playStore = playStore)
    }

    override fun toJson(writer: JsonWriter, value: PaywayDataDto?) {
        // Only a null top-level value is rejected. Null properties are still passed on, and
        // whether they appear as JSON nulls depends on the writer's serializeNulls setting.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tranId")
        nullableStringAdapter.toJson(writer, value.tranId)
        writer.name("hash")
        nullableStringAdapter.toJson(writer, value.hash)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("amount")
        nullableDoubleAdapter.toJson(writer, value.amount)
        writer.name("continueShoppingUrl")
        nullableStringAdapter.toJson(writer, value.continueShoppingUrl)
        writer.name("appStore")
        nullableStringAdapter.toJson(writer, value.appStore)
        writer.name("qrString")
        nullableStringAdapter.toJson(writer, value.qrString)
        writer.name("playStore")
        nullableStringAdapter.toJson(writer, value.playStore)
        writer.endObject()
    }
}
