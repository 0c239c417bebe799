/*
 * Converts FaceConsultantMessageDto to and from JSON objects with Moshi, handing each field value
 * to a delegate adapter obtained from the Moshi instance in the constructor. fromJson reads keys
 * in any order into local variables and builds the object only after the closing brace, so
 * required fields can be checked only once the whole object has been read. toJson writes all nine
 * keys in a fixed order, including optional ones whose values are null.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class FaceConsultantMessageDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FaceConsultantMessageDto>() {
    /**
     * The position of each name here is the index selectName returns, so this order must match the
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "reply", "content",
        "messageType", "responsed", "sender", "receiver", "attachments", "createdAt")

    /**
     * Shared by id, content and messageType, the three required string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "reply")

    /**
     * Requests the boxed Boolean type for the optional responsed field, while reply uses the
     * adapter for the primitive type.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "responsed")

    private val nullableContactDtoAdapter: JsonAdapter<ContactDto?> =
        moshi.adapter(ContactDto::class.java, emptySet(), "sender")

    private val nullableListOfUploadedFileDtoAdapter: JsonAdapter<List<UploadedFileDto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            UploadedFileDto::class.java), emptySet(), "attachments")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "createdAt")

    /**
     * The capacity of 46 equals the length of the built string: 21 + 24 + 1 characters.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("FaceConsultantMessageDto").append(')') }

    override fun fromJson(reader: JsonReader): FaceConsultantMessageDto {
        reader.beginObject()
        var id: String? = null
        var reply: Boolean? = null
        var content: String? = null
        var messageType: String? = null
        var responsed: Boolean? = null
        var sender: ContactDto? = null
        var receiver: ContactDto? = null
        var attachments: List<UploadedFileDto>? = null
        var createdAt: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys make selectName return -1, and both the name and its value are
                    // skipped so that extra keys do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required field throws here, which is separate from
                // an absent key; absent keys are caught after endObject.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> reply = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reply",
                    "reply", reader)
                2 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
                    "content", reader)
                3 -> messageType = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("messageType", "messageType", reader)
                // Optional fields accept JSON null and stay null when the key is absent; if a key
                // repeats, the last value wins.
                4 -> responsed = nullableBooleanAdapter.fromJson(reader)
                5 -> sender = nullableContactDtoAdapter.fromJson(reader)
                6 -> receiver = nullableContactDtoAdapter.fromJson(reader)
                7 -> attachments = nullableListOfUploadedFileDtoAdapter.fromJson(reader)
                8 -> createdAt = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Any required field still null here never appeared in the object, so missingProperty
        // reports it. For example, {"id":"a","reply":true} fails on content.
        return FaceConsultantMessageDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            reply = reply ?: throw Util.missingProperty("reply", "reply", reader),
            content = content ?: throw Util.missingProperty("content", "content", reader),
            messageType = messageType ?: throw Util.missingProperty("messageType", "messageType", reader),
            responsed = responsed,
            sender = sender,
            receiver = receiver,
            attachments = attachments,
            createdAt = createdAt
        )
    }

    /**
     * Null input is rejected here; to write null, callers must use the nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: FaceConsultantMessageDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("reply")
        booleanAdapter.toJson(writer, value_.reply)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("messageType")
        stringAdapter.toJson(writer, value_.messageType)
        // Null optional values are still passed to the writer under their key, and the writer's
        // serializeNulls setting decides whether they appear in the output.
        writer.name("responsed")
        nullableBooleanAdapter.toJson(writer, value_.responsed)
        writer.name("sender")
        nullableContactDtoAdapter.toJson(writer, value_.sender)
        writer.name("receiver")
        nullableContactDtoAdapter.toJson(writer, value_.receiver)
        writer.name("attachments")
        nullableListOfUploadedFileDtoAdapter.toJson(writer, value_.attachments)
        writer.name("createdAt")
        nullableStringAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }
}
