/*
 * Converts LatLngDto to and from JSON by matching the four property names. fromJson collects
 * values by name and records in a bit mask which defaulted parameters were seen. It then builds
 * the object either directly or through Kotlin's synthetic defaults constructor. toJson writes
 * every property in a fixed order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LatLngDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LatLngDto>() {
    /**
     * This index order is what selectName returns and what the when branches in fromJson expect.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude", "addressName",
            "landmarkNote")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "latitude")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "addressName")

    /**
     * Cached after the first reflective lookup so that later reads skip getDeclaredConstructor.
     */
    @Volatile
    private var constructorRef: Constructor<LatLngDto>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter").append('(').append("LatLngDto").append(')')
    }

    override fun fromJson(reader: JsonReader): LatLngDto {
        var latitude: Double? = null
        var longitude: Double? = null
        var addressName: String? = null
        var landmarkNote: String? = null

        // Every bit starts set, meaning use the default; bit 2 stands for addressName and bit 3
        // for landmarkNote, the two parameters that have defaults.
        var mask0: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Latitude and longitude have no defaults, so they clear no bit; if they are
                // absent from the input they stay null.
                0 -> latitude = nullableDoubleAdapter.fromJson(reader)
                1 -> longitude = nullableDoubleAdapter.fromJson(reader)
                2 -> {
                    addressName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    landmarkNote = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 2 and 3 from -1 gives -1 and not 12, which is -13, so this branch runs
        // only when both addressName and landmarkNote appeared in the input.
        return if (mask0 == -13) {
            // All parameters with defaults are set, invoke the constructor directly
            LatLngDto(
                    latitude,
                    longitude,
                    addressName,
                    landmarkNote
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<LatLngDto> = constructorRef ?:
            LatLngDto::class.java.getDeclaredConstructor(Double::class.javaObjectType,
                    Double::class.javaObjectType, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The mask tells the synthetic constructor which parameters to replace with their
            // declared defaults; for example, with only addressName present the mask is -5, with
            // bit 3 still set, so landmarkNote takes its default.
            localConstructor.newInstance(
                    latitude,
                    longitude,
                    addressName,
                    landmarkNote,
                    mask0,
                    /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: LatLngDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, value_.latitude)
        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, value_.longitude)
        writer.name("addressName")
        nullableStringAdapter.toJson(writer, value_.addressName)
        writer.name("landmarkNote")
        nullableStringAdapter.toJson(writer, value_.landmarkNote)
        writer.endObject()
    }
}
