/*
 * Converts JSON objects to AddressDto values and back with Moshi, handing each field to a nullable
 * String, Boolean or LocationDto adapter taken once from the Moshi instance. Reading collects the
 * seven known keys into locals and skips any other key. It then builds the object by calling the
 * constructor directly, or, when the type key was absent, through a reflected defaults constructor
 * that is looked up once and cached. Writing emits all seven keys in a fixed order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddressDto>() {
    /**
     * A key's position in this list is the index that selectName returns and that the when in
     * fromJson matches on, so reordering keys needs matching branch changes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "type", "primary",
            "city", "landmarkNote", "googleMapData")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "primary")

    private val nullableLocationDtoAdapter: JsonAdapter<LocationDto?> =
        moshi.adapter(LocationDto::class.java, emptySet(), "googleMapData")

    /**
     * Stays null until the first read that lacks a type key; after that the looked-up constructor
     * is reused for every such read.
     */
    @Volatile
    private var constructorRef: Constructor<AddressDto>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("AddressDto").append(')')
    }

    override fun fromJson(reader: JsonReader): AddressDto {
        var id: String? = null
        var name: String? = null
        var type: String? = null
        var primary: Boolean? = null
        var city: String? = null
        var landmarkNote: String? = null
        var googleMapData: LocationDto? = null
        // Starts with every bit set; bit 2 (0x4) belongs to the type parameter, and a set bit
        // tells the defaults constructor to use the default value instead of the passed argument.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their values; a repeated key
            // overwrites the earlier value, so the last one wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    // type has a default value; clear its bit to mark it as read
                    mask = mask and 0x0000004.inv()
                }
                3 -> primary = nullableBooleanAdapter.fromJson(reader)
                4 -> city = nullableStringAdapter.fromJson(reader)
                5 -> landmarkNote = nullableStringAdapter.fromJson(reader)
                6 -> googleMapData = nullableLocationDtoAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // 0xFFFFFFFB is -1 with only bit 2 cleared, so it means type was read, even as JSON null.
        // Without a type key the mask stays -1 and the reflective branch runs.
        if (mask == 0xFFFFFFFB.toInt()) {
            // All parameters with defaults are present, take the fast path.
            return AddressDto(
                id = id,
                name = name,
                type = type,
                primary = primary,
                city = city,
                landmarkNote = landmarkNote,
                googleMapData = googleMapData,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AddressDto> = this.constructorRef ?:
            AddressDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Boolean::class.javaObjectType,
                    String::class.java, String::class.java, LocationDto::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The last two arguments are the mask and a null for the marker parameter; with mask
            // -1 the passed null for type is ignored in favour of its default.
            return localConstructor.newInstance(
                id,
                name,
                type,
                primary,
                city,
                landmarkNote,
                googleMapData,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AddressDto?) {
        // Null is rejected here, so callers that need null output must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("primary")
        nullableBooleanAdapter.toJson(writer, value_.primary)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value_.city)
        writer.name("landmarkNote")
        nullableStringAdapter.toJson(writer, value_.landmarkNote)
        writer.name("googleMapData")
        nullableLocationDtoAdapter.toJson(writer, value_.googleMapData)
        writer.endObject()
    }
}
