/*
 * Converts LoginWithPhoneNumberDto to and from a JSON object with the optional string keys code,
 * phoneNumber and token. While reading, it records in a bitmask which keys appeared. When all
 * three appear, it uses the plain constructor. Otherwise it uses a reflective constructor that
 * takes that mask, so the class fills in its own values for the absent keys. Writing emits the
 * three keys in a fixed order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class LoginWithPhoneNumberDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<LoginWithPhoneNumberDto>() {

    /**
     * selectName returns the index of a key in this list, so cases 0, 1 and 2 in fromJson must
     * stay in the same order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("code", "phoneNumber", "token")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "code")

    override fun toString(): String =
        "GeneratedJsonAdapter(LoginWithPhoneNumberDto)"

    override fun fromJson(reader: JsonReader): LoginWithPhoneNumberDto {
        var code: String? = null
        var phoneNumber: String? = null
        var token: String? = null
        // Each bit starts set and is cleared when its key is read, even when the value is an
        // explicit JSON null. For {"code":"1","token":"t"} the mask ends as 0xfffffffa, which
        // leaves bit 0x2 set for phoneNumber.
        var mask = -1 // 0x1 + 0x2 + 0x4

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = nullableStringAdapter.fromJson(reader)
                    .also { mask = mask and 1.inv() }
                1 -> phoneNumber = nullableStringAdapter.fromJson(reader)
                    .also { mask = mask and 2.inv() }
                2 -> token = nullableStringAdapter.fromJson(reader)
                    .also { mask = mask and 4.inv() }
                -1 -> {
                    // Unknown keys make selectName return -1, and both the name and its value are
                    // skipped, so extra fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xfffffff8 means exactly the three low bits were cleared, so every key was present.
        return if (mask == 0xfffffff8.toInt()) {
            LoginWithPhoneNumberDto(
                code = code,
                phoneNumber = phoneNumber,
                token = token
            )
        } else {
            // The lookup is cached in constructorRef. Concurrent first calls may each do the
            // lookup, which only repeats the same result.
            val constructor = this.constructorRef ?:
                LoginWithPhoneNumberDto::class.java.getDeclaredConstructor(
                    String::class.java, 
                    String::class.java, 
                    String::class.java, 
                    Int::class.javaPrimitiveType, 
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { this.constructorRef = it }

            constructor.newInstance(
                code, 
                phoneNumber, 
                token, 
                mask, 
                null
            )
        }
    }

    @Volatile
    private var constructorRef: Constructor<LoginWithPhoneNumberDto>? = null

    override fun toJson(writer: JsonWriter, value_: LoginWithPhoneNumberDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        
        writer.name("phoneNumber")
        nullableStringAdapter.toJson(writer, value_.phoneNumber)
        
        writer.name("token")
        nullableStringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }
}
