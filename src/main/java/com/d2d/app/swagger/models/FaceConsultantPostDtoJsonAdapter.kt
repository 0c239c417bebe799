/*
 * Converts FaceConsultantPostDto to and from JSON with Moshi. fromJson records in a bit mask which
 * defaulted parameters the JSON supplied. If both topicId and messageType were present, it calls
 * the constructor directly. Otherwise it calls the Kotlin defaults constructor through reflection,
 * so absent fields take their declared defaults. That constructor is looked up once and cached in
 * constructorRef, and toJson writes all four keys in a fixed order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FaceConsultantPostDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FaceConsultantPostDto>() {
    /**
     * The position of each name here is the index selectName returns, so this order must match the
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "fileIds", "topicId",
        "messageType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "content")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "fileIds")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "topicId")

    /**
     * Filled after the first reflective lookup and reused afterwards. It is volatile so that a
     * reference stored by one thread is visible to others, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<FaceConsultantPostDto>? = null

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("FaceConsultantPostDto").append(')') }

    override fun fromJson(reader: JsonReader): FaceConsultantPostDto {
        var content: String? = null
        var fileIds: List<String>? = null
        var topicId: String? = null
        var messageType: String? = null
        // Starts with every bit set. A set bit tells the defaults constructor to use the declared
        // default for the parameter at that index.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
                    "content", reader)
                // fileIds has no default, so an absent key just leaves it null and touches no mask
                // bit.
                1 -> fileIds = nullableListOfStringAdapter.fromJson(reader)
                2 -> {
                    topicId = nullableStringAdapter.fromJson(reader)
                    // Clears bit 2, the position of topicId, which marks it as supplied even when
                    // its JSON value is null.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    messageType = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("messageType", "messageType", reader)
                    // Clears bit 3, the position of messageType. Because of the null check above,
                    // messageType is then non-null.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff3 is every bit set except bits 2 and 3, so this branch is taken only when both
        // keys were read.
        if (mask0 == 0xfffffff3.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return FaceConsultantPostDto(
                content = content ?: throw Util.missingProperty("content", "content", reader),
                fileIds = fileIds,
                topicId = topicId,
                messageType = messageType as String
            )
        }
        // Reflectively invoke the synthetic defaults constructor (will use the primary constructor
        // for default values specified in .kt source)
        val localConstructor: Constructor<FaceConsultantPostDto> = this.constructorRef ?:
                FaceConsultantPostDto::class.java.getDeclaredConstructor(String::class.java,
                List::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // For example, {"content":"hi"} leaves mask0 at -1, so null is passed for topicId and
        // messageType and the constructor substitutes the defaults null and "text". The trailing
        // null fills the marker parameter.
        return localConstructor.newInstance(
            content ?: throw Util.missingProperty("content", "content", reader),
            fileIds,
            topicId,
            messageType,
            mask0,
            null
        )
    }

    /**
     * Null input is rejected here; to write nullable values, wrap the adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: FaceConsultantPostDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("fileIds")
        nullableListOfStringAdapter.toJson(writer, value_.fileIds)
        writer.name("topicId")
        nullableStringAdapter.toJson(writer, value_.topicId)
        writer.name("messageType")
        stringAdapter.toJson(writer, value_.messageType)
        writer.endObject()
    }
}
