/*
 * Converts FeedbackDto to and from JSON with Moshi, using one delegate adapter per field, each
 * taken from the Moshi instance at construction. fromJson walks the object's names, matches each
 * against the options table, decodes it with the matching delegate and then builds the DTO from
 * whatever it found. toJson writes the four fields in a fixed order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Date

class FeedbackDtoJsonAdapter(moshi: Moshi) : JsonAdapter<FeedbackDto>() {
    /**
     * The index of each name here is the number selectName returns, so this order must match the
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("createdAt", "feedback",
            "rating", "photos")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
            "createdAt")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "feedback")

    /**
     * javaObjectType requests the boxed Float, so a JSON null maps to a null rating instead of
     * failing as a primitive float.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
            emptySet(), "rating")

    private val nullableListOfFileDtoAdapter: JsonAdapter<List<FileDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            FileDto::class.java), emptySet(), "photos")

    /**
     * The capacity of 33 is exactly the length of GeneratedJsonAdapter(FeedbackDto).
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("FeedbackDto").append(')')
    }

    override fun fromJson(reader: JsonReader): FeedbackDto {
        var createdAt: Date? = null
        var feedback: String? = null
        var rating: Float? = null
        var photos: List<FileDto>? = null

        reader.beginObject()
        // A key missing from the JSON leaves its local null, and a repeated key overwrites the
        // earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> createdAt = nullableDateAdapter.fromJson(reader)
                1 -> feedback = nullableStringAdapter.fromJson(reader)
                2 -> rating = nullableFloatAdapter.fromJson(reader)
                3 -> photos = nullableListOfFileDtoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FeedbackDto(
                createdAt = createdAt,
                feedback = feedback,
                rating = rating,
                photos = photos
        )
    }

    override fun toJson(writer: JsonWriter, value_: FeedbackDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("createdAt")
        nullableDateAdapter.toJson(writer, value_.createdAt)
        writer.name("feedback")
        nullableStringAdapter.toJson(writer, value_.feedback)
        writer.name("rating")
        nullableFloatAdapter.toJson(writer, value_.rating)
        writer.name("photos")
        nullableListOfFileDtoAdapter.toJson(writer, value_.photos)
        writer.endObject()
    }
}
