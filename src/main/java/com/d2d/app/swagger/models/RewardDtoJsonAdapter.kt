/*
 * Converts RewardDto to and from a JSON object with Moshi, using one delegate adapter for each
 * value type. fromJson scans the object's keys and stores each known value in a nullable local.
 * Only after the object ends does it check that every required property arrived. toJson writes all
 * nine property names in a fixed order. The index of each name in options is what selectName
 * returns, so the when branches in fromJson depend on that order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RewardDtoJsonAdapter(moshi: Moshi) : JsonAdapter<RewardDto>() {
    /**
     * Positions 0 to 8 here are the branch numbers in fromJson, so inserting a name in the middle
     * shifts every later branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id", 
            "title", 
            "amount", 
            "minOrder", 
            "maxDiscount", 
            "pointsRequired", 
            "thumbnail", 
            "numberOfRedemptions", 
            "discountType"
        )

    /**
     * This adapter is shared by id and title, and intAdapter below is shared by all four Int
     * properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "amount")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "maxDiscount")

    private val nullableFileDtoAdapter: JsonAdapter<FileDto> = moshi.adapter(FileDto::class.java, emptySet(), "thumbnail")

    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "discountType")

    override fun toString(): String {
        return "GeneratedJsonAdapter(RewardDto)"
    }

    override fun fromJson(reader: JsonReader): RewardDto? {
        // Each local starts as null, so after the loop a null means the key never appeared. If a
        // key repeats, its last occurrence wins.
        var id: String? = null
        var title: String? = null
        var amount: Int? = null
        var minOrder: Int? = null
        var maxDiscount: Double? = null
        var pointsRequired: Int? = null
        var thumbnail: FileDto? = null
        var numberOfRedemptions: Int? = null
        var discountType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            // A required key that is present with JSON null fails here with unexpectedNull. A key
            // that is absent fails later with missingProperty.
            0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
            1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
            2 -> amount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount", reader)
            3 -> minOrder = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minOrder", "minOrder", reader)
            4 -> maxDiscount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxDiscount", "maxDiscount", reader)
            5 -> pointsRequired = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pointsRequired", "pointsRequired", reader)
            // Thumbnail and discountType accept JSON null and stay null when absent, which matches
            // their nullable types.
            6 -> thumbnail = nullableFileDtoAdapter.fromJson(reader)
            7 -> numberOfRedemptions = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("numberOfRedemptions", "numberOfRedemptions", reader)
            8 -> discountType = nullableStringAdapter.fromJson(reader)
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            }
        }
        reader.endObject()

        // Example:
        // {"id":"r1","title":"T","amount":5,"minOrder":0,"maxDiscount":2.5,"pointsRequired":10,"numberOfRedemptions":0}
        // yields a RewardDto with a null thumbnail and a null discountType. Dropping "amount" from
        // that input throws missingProperty for amount.
        return RewardDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
            minOrder = minOrder ?: throw Util.missingProperty("minOrder", "minOrder", reader),
            maxDiscount = maxDiscount ?: throw Util.missingProperty("maxDiscount", "maxDiscount", reader),
            pointsRequired = pointsRequired ?: throw Util.missingProperty("pointsRequired", "pointsRequired", reader),
            thumbnail = thumbnail,
            numberOfRedemptions = numberOfRedemptions ?: throw Util.missingProperty("numberOfRedemptions", "numberOfRedemptions", reader),
            discountType = discountType
        )
    }

    override fun toJson(writer: JsonWriter, value_: RewardDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written in the same order as options, though fromJson does not depend on key
        // order because it matches each key by name.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)

        writer.name("title")
        stringAdapter.toJson(writer, value_.title)

        writer.name("amount")
        intAdapter.toJson(writer, value_.amount)

        writer.name("minOrder")
        intAdapter.toJson(writer, value_.minOrder)

        writer.name("maxDiscount")
        doubleAdapter.toJson(writer, value_.maxDiscount)

        writer.name("pointsRequired")
        intAdapter.toJson(writer, value_.pointsRequired)

        writer.name("thumbnail")
        nullableFileDtoAdapter.toJson(writer, value_.thumbnail)

        writer.name("numberOfRedemptions")
        intAdapter.toJson(writer, value_.numberOfRedemptions)

        writer.name("discountType")
        nullableStringAdapter.toJson(writer, value_.discountType)

        writer.endObject()
    }
}
