/*
 * Converts between JSON and Leg, mapping distance, duration, end_address and start_address. The
 * nested distance and duration objects go to a MapValueDto adapter taken from the same Moshi
 * instance, and both addresses go to a nullable String adapter. fromJson tracks which keys are
 * present in a bitmask. It then picks either the primary constructor or a cached reflective
 * defaults constructor. toJson writes all four keys in the same order each time.
 */
package com.d2d.app.model.googlemap

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LegJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Leg>() {

    /**
     * Indices 0 to 3 here select the when branches and the mask bits 0 to 3 in fromJson, so
     * reordering one means changing the other.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("distance", "duration",
        "end_address", "start_address")

    private val nullableMapValueDtoAdapter: JsonAdapter<MapValueDto?> =
        moshi.adapter(MapValueDto::class.java, emptySet(), "distance")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "endAddress")

    override fun toString(): String = buildString(25) {
        append("GeneratedJsonAdapter(").append("Leg").append(')') }

    override fun fromJson(reader: JsonReader): Leg {
        var distance: MapValueDto? = null
        var duration: MapValueDto? = null
        var endAddress: String? = null
        var startAddress: String? = null
        // All bits are set at the start. Reading a key clears its bit, even when the value is JSON
        // null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    distance = this.nullableMapValueDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    duration = this.nullableMapValueDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    endAddress = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    startAddress = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means all four low bits are cleared, so every key appeared. Example:
        // {"distance":…,"end_address":"A"} clears bits 0 and 2, giving 0xfffffffa. Bits 1 and 3
        // stay set, so the defaults constructor fills duration and startAddress from their
        // declared defaults.
        return if (mask0 == 0xfffffff0.toInt()) {
            Leg(
                distance = distance,
                duration = duration,
                endAddress = endAddress,
                startAddress = startAddress,
            )
        } else {
            // The constructor is looked up by its exact parameter list: the four property types,
            // the int mask and the defaults marker. Any change to Leg's constructor must be
            // matched here.
            val constructorRef = this.constructorRef ?:
                Leg::class.java.getDeclaredConstructor(MapValueDto::class.java, MapValueDto::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                this@LegJsonAdapter.constructorRef = this
            }
            constructorRef.newInstance(distance, duration, endAddress, startAddress, mask0, null)
        }
    }

    /**
     * Throws for a null Leg, so a caller that may hold null must use this adapter's nullSafe
     * wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: Leg?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("distance")
        this.nullableMapValueDtoAdapter.toJson(writer, value_.distance)

        writer.name("duration")
        this.nullableMapValueDtoAdapter.toJson(writer, value_.duration)

        writer.name("end_address")
        this.nullableStringAdapter.toJson(writer, value_.endAddress)

        writer.name("start_address")
        this.nullableStringAdapter.toJson(writer, value_.startAddress)

        writer.endObject()
    }

    /**
     * Shared across calls and volatile, so a reference stored by one thread is seen by the others.
     */
    @Volatile
    private var constructorRef: Constructor<Leg>? = null
}
