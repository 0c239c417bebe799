/*
 * Converts UserDto to and from a JSON object with seven named members using Moshi. Reading walks
 * the object once, matching each name against a fixed option table and decoding the value with a
 * shared string or boolean adapter. Writing emits the same members in the same order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserDto>() {

    /**
     * Each name's position is its branch number in fromJson, so reordering or inserting a name
     * means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "enabled", "fullName",
            "phoneNumber", "email", "createdAt", "updatedAt")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "enabled")

    /**
     * Capacity 29 is the exact length of the result: GeneratedJsonAdapter( is 21 characters,
     * UserDto is 7 and the closing parenthesis is 1.
     */
    override fun toString(): String = buildString(29) {
            append("GeneratedJsonAdapter(").append("UserDto").append(')') }

    override fun fromJson(reader: JsonReader): UserDto {
        // Every member starts as null, so an empty object, or one that lacks some members, yields
        // a UserDto with those fields null.
        var id: String? = null
        var enabled: Boolean? = null
        var fullName: String? = null
        var phoneNumber: String? = null
        var email: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated name overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(this.options)) {
                0 -> id = this.nullableStringAdapter.fromJson(reader)
                1 -> enabled = this.nullableBooleanAdapter.fromJson(reader)
                2 -> fullName = this.nullableStringAdapter.fromJson(reader)
                3 -> phoneNumber = this.nullableStringAdapter.fromJson(reader)
                4 -> email = this.nullableStringAdapter.fromJson(reader)
                5 -> createdAt = this.nullableStringAdapter.fromJson(reader)
                6 -> updatedAt = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName drops the unmatched name and skipValue drops the value after it,
                    // including any nested content, so the reader stays positioned on the next
                    // name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserDto(
                id = id,
                enabled = enabled,
                fullName = fullName,
                phoneNumber = phoneNumber,
                email = email,
                createdAt = createdAt,
                updatedAt = updatedAt
                )
    }

    override fun toJson(writer: JsonWriter, value_: UserDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All seven names are written in option-table order, even when the value is null.
        writer.beginObject()
        writer.name("id")
        this.nullableStringAdapter.toJson(writer, value_.id)
        writer.name("enabled")
        this.nullableBooleanAdapter.toJson(writer, value_.enabled)
        writer.name("fullName")
        this.nullableStringAdapter.toJson(writer, value_.fullName)
        writer.name("phoneNumber")
        this.nullableStringAdapter.toJson(writer, value_.phoneNumber)
        writer.name("email")
        this.nullableStringAdapter.toJson(writer, value_.email)
        writer.name("createdAt")
        this.nullableStringAdapter.toJson(writer, value_.createdAt)
        writer.name("updatedAt")
        this.nullableStringAdapter.toJson(writer, value_.updatedAt)
        writer.endObject()
    }
}
