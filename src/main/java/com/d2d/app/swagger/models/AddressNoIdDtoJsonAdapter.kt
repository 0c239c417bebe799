/*
 * Converts JSON objects to AddressNoIdDto values and back, using one nullable String adapter for
 * the five text fields and one nullable Boolean adapter for primary. Reading fills locals from
 * recognised keys and discards unknown ones. It always calls the constructor directly because no
 * parameter has a default, so a key missing from the input leaves its field null. Writing emits
 * all six keys in a fixed order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AddressNoIdDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddressNoIdDto>() {
    /**
     * A key's position in this list is the index that selectName returns, and the when branches in
     * fromJson match on that index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "phoneNumber", "city",
            "country", "detail", "primary")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "primary")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("AddressNoIdDto").append(')')
    }

    override fun fromJson(reader: JsonReader): AddressNoIdDto {
        var name: String? = null
        var phoneNumber: String? = null
        var city: String? = null
        var country: String? = null
        var detail: String? = null
        var primary: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their values; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> phoneNumber = nullableStringAdapter.fromJson(reader)
                2 -> city = nullableStringAdapter.fromJson(reader)
                3 -> country = nullableStringAdapter.fromJson(reader)
                4 -> detail = nullableStringAdapter.fromJson(reader)
                5 -> primary = nullableBooleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Absent keys and keys with explicit nulls both end up as null, so the two cases cannot be
        // told apart after reading.
        return AddressNoIdDto(
            name = name,
            phoneNumber = phoneNumber,
            city = city,
            country = country,
            detail = detail,
            primary = primary,
        )
    }

    override fun toJson(writer: JsonWriter, value_: AddressNoIdDto?) {
        // Throws for a null value; wrap the adapter with nullSafe() to allow writing null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("phoneNumber")
        nullableStringAdapter.toJson(writer, value_.phoneNumber)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value_.city)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value_.country)
        writer.name("detail")
        nullableStringAdapter.toJson(writer, value_.detail)
        writer.name("primary")
        nullableBooleanAdapter.toJson(writer, value_.primary)
        writer.endObject()
    }
}
