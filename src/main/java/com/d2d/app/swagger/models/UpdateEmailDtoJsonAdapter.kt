/*
 * Converts UpdateEmailDto to and from a JSON object with three optional string fields. fromJson
 * accepts names in any order, matches each against the options table and collects values in
 * locals, then builds the DTO once the object closes. toJson always writes all three names in a
 * fixed order. One string adapter from Moshi handles every field in both directions.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UpdateEmailDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdateEmailDto>() {

    /**
     * Indices 0, 1 and 2 here must match the when branches in fromJson, so reordering names means
     * reordering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "currentEmail",
        "newEmail",
        "verifyCode"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "currentEmail"
    )

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("UpdateEmailDto").append(')')
    }

    override fun fromJson(reader: JsonReader): UpdateEmailDto {
        var currentEmail: String? = null
        var newEmail: String? = null
        var verifyCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, and a missing key leaves its field
                // null.
                0 -> currentEmail = nullableStringAdapter.fromJson(reader)

                1 -> newEmail = nullableStringAdapter.fromJson(reader)

                2 -> verifyCode = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    // Both the unknown name and its value must be skipped so the next hasNext call
                    // lands on the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UpdateEmailDto(
            currentEmail = currentEmail,
            newEmail = newEmail,
            verifyCode = verifyCode
        )
    }

    override fun toJson(writer: JsonWriter, value_: UpdateEmailDto?) {
        if (value_ == null) {
            // A null DTO is rejected here. Wrapping the adapter with nullSafe lets null be written
            // as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currentEmail")
        nullableStringAdapter.toJson(writer, value_.currentEmail)
        writer.name("newEmail")
        nullableStringAdapter.toJson(writer, value_.newEmail)
        writer.name("verifyCode")
        nullableStringAdapter.toJson(writer, value_.verifyCode)
        writer.endObject()
    }
}
