/*
 * Converts UpdatePhoneNumberDto to and from a JSON object with four optional string fields.
 * fromJson matches each name against the options table, stores recognised values in locals, skips
 * unknown keys and builds the DTO after endObject. toJson rejects a null DTO, then writes all four
 * names in a fixed order. A single nullable string adapter serves every field.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UpdatePhoneNumberDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdatePhoneNumberDto>() {

    /**
     * The position of each name is the index that selectName returns. For example,
     * "firebaseAuthToken" yields 3, which fills firebaseAuthToken in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "currentPhoneNumber",
        "newPhoneNumber",
        "firebaseAuthUID",
        "firebaseAuthToken"
    )

    /**
     * This one adapter reads and writes all four fields, because each of them is a nullable
     * String.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "currentPhoneNumber"
    )

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("UpdatePhoneNumberDto").append(')')
    }

    override fun fromJson(reader: JsonReader): UpdatePhoneNumberDto {
        var currentPhoneNumber: String? = null
        var newPhoneNumber: String? = null
        var firebaseAuthUID: String? = null
        var firebaseAuthToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Keys may arrive in any order. A duplicate key keeps only its last value, and
                // absent keys stay null.
                0 -> currentPhoneNumber = nullableStringAdapter.fromJson(reader)

                1 -> newPhoneNumber = nullableStringAdapter.fromJson(reader)

                2 -> firebaseAuthUID = nullableStringAdapter.fromJson(reader)

                3 -> firebaseAuthToken = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    // An unrecognised key and its value are skipped together, so extra server
                    // fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UpdatePhoneNumberDto(
            currentPhoneNumber = currentPhoneNumber,
            newPhoneNumber = newPhoneNumber,
            firebaseAuthUID = firebaseAuthUID,
            firebaseAuthToken = firebaseAuthToken
        )
    }

    override fun toJson(writer: JsonWriter, value_: UpdatePhoneNumberDto?) {
        if (value_ == null) {
            // Callers must use nullSafe to write a null DTO as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currentPhoneNumber")
        nullableStringAdapter.toJson(writer, value_.currentPhoneNumber)
        writer.name("newPhoneNumber")
        nullableStringAdapter.toJson(writer, value_.newPhoneNumber)
        writer.name("firebaseAuthUID")
        nullableStringAdapter.toJson(writer, value_.firebaseAuthUID)
        writer.name("firebaseAuthToken")
        nullableStringAdapter.toJson(writer, value_.firebaseAuthToken)
        writer.endObject()
    }
}
