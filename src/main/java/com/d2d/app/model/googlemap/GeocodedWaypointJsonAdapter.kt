/*
 * Converts between JSON and GeocodedWaypoint, mapping geocoder_status, place_id and types to the
 * Kotlin properties. fromJson records in a bitmask which keys were seen. If every key was seen, it
 * calls the primary constructor directly. Otherwise it goes through the Kotlin defaults
 * constructor, found by reflection and cached in constructorRef, so absent parameters take their
 * declared defaults. toJson writes all three keys.
 */
package com.d2d.app.model.googlemap

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GeocodedWaypointJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GeocodedWaypoint>() {

    private val options: JsonReader.Options = JsonReader.Options.of("geocoder_status",
        "place_id", "types")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "geocoderStatus")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "types")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("GeocodedWaypoint").append(')') }

    override fun fromJson(reader: JsonReader): GeocodedWaypoint {
        var geocoderStatus: String? = null
        var placeID: String? = null
        var types: List<String>? = null
        // The mask starts with all bits set. Bit 0 stands for geocoder_status, bit 1 for place_id
        // and bit 2 for types. Reading a key clears its bit, even when the value is JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    geocoderStatus = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    placeID = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    types = this.nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means bits 0 to 2 are all clear, so every key was present. Example: if only
        // place_id is present, the mask becomes -1 and not 2 = 0xfffffffd, so the reflective path
        // runs and geocoderStatus and types use their defaults.
        return if (mask0 == 0xfffffff8.toInt()) {
            GeocodedWaypoint(
                geocoderStatus = geocoderStatus,
                placeID = placeID,
                types = types,
            )
        } else {
            // The defaults constructor takes the three values, then the mask (a set bit means use
            // the default), then a marker argument that is passed as null.
            val constructorRef = this.constructorRef ?:
                GeocodedWaypoint::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                this@GeocodedWaypointJsonAdapter.constructorRef = this
            }
            constructorRef.newInstance(geocoderStatus, placeID, types, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: GeocodedWaypoint?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("geocoder_status")
        this.nullableStringAdapter.toJson(writer, value_.geocoderStatus)

        writer.name("place_id")
        this.nullableStringAdapter.toJson(writer, value_.placeID)

        writer.name("types")
        this.nullableListOfStringAdapter.toJson(writer, value_.types)

        writer.endObject()
    }

    /**
     * Filled on first use and volatile, so other threads see the stored reference. If two threads
     * race, each may look up the constructor, which only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<GeocodedWaypoint>? = null
}
