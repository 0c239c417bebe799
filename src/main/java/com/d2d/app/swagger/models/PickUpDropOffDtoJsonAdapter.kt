/*
 * Converts between a JSON object and PickUpDropOffDto using Moshi, passing each field to a
 * nullable adapter obtained from the Moshi instance. fromJson collects fields by name and records
 * in a bitmask which of the defaulted fields were present. It then builds the object either
 * directly or through the data class's synthetic defaults constructor, which it finds by
 * reflection and caches in constructorRef. toJson writes all four names in a fixed order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PickUpDropOffDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PickUpDropOffDto>() {

    /**
     * The order matters, because selectName returns the index of the matched name, and the when
     * branches in fromJson map indexes 0 to 3 to fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pickUp",
            "dropOff", "vehicleTypeId", "hasReturn")

    private val nullableLatLngDtoAdapter: JsonAdapter<LatLngDto?> =
            moshi.adapter(LatLngDto::class.java, emptySet(), "pickUp")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "vehicleTypeId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasReturn")

    @Volatile
    private var constructorRef: Constructor<PickUpDropOffDto>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PickUpDropOffDto").append(')')
    }

    override fun fromJson(reader: JsonReader): PickUpDropOffDto {
        var pickUp: LatLngDto? = null
        var dropOff: LatLngDto? = null
        var vehicleTypeId: String? = null
        var hasReturn: Boolean? = null
        // All bits start set, and bits 2 and 3 are cleared when vehicleTypeId and hasReturn are
        // read, matching their constructor positions. pickUp and dropOff have no defaults, so a
        // missing key just leaves them null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    pickUp = nullableLatLngDtoAdapter.fromJson(reader)
                }
                1 -> {
                    dropOff = nullableLatLngDtoAdapter.fromJson(reader)
                }
                2 -> {
                    vehicleTypeId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // An explicit JSON null still clears the bit, so hasReturn becomes null rather
                    // than taking the false default.
                    hasReturn = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The value 0xfffffff3 means bits 2 and 3 are both cleared. If hasReturn is missing, mask0
        // is 0xfffffffb, so bit 3 stays set and the defaults constructor substitutes false.
        return if (mask0 == 0xfffffff3.toInt()) {
            // All parameters with defaults are present.
            PickUpDropOffDto(
                    pickUp = pickUp,
                    dropOff = dropOff,
                    vehicleTypeId = vehicleTypeId,
                    hasReturn = hasReturn
                    )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<PickUpDropOffDto> = this.constructorRef ?:
                    PickUpDropOffDto::class.java.getDeclaredConstructor(LatLngDto::class.java,
                            LatLngDto::class.java, String::class.java, Boolean::class.javaObjectType,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // Concurrent callers may each look up the constructor before one of them
                        // stores it, so the field only saves repeated reflection.
                        this.constructorRef = it
                    }
            localConstructor.newInstance(
                    /* pickUp = */ pickUp,
                    /* dropOff = */ dropOff,
                    /* vehicleTypeId = */ vehicleTypeId,
                    /* hasReturn = */ hasReturn,
                    /* mask0 = */ mask0,
                    /* constructorMarker = */ null
                    )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PickUpDropOffDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every name is written even when its value is null, and how that null appears depends on
        // the delegate adapter and the writer's null settings.
        writer.name("pickUp")
        nullableLatLngDtoAdapter.toJson(writer, value_.pickUp)
        writer.name("dropOff")
        nullableLatLngDtoAdapter.toJson(writer, value_.dropOff)
        writer.name("vehicleTypeId")
        nullableStringAdapter.toJson(writer, value_.vehicleTypeId)
        writer.name("hasReturn")
        nullableBooleanAdapter.toJson(writer, value_.hasReturn)
        writer.endObject()
    }
}
