/*
 * Converts WelcomeDto to and from a JSON object with Moshi. fromJson matches each key against the
 * options list and reads its value with one of two shared nullable adapters. It records which keys
 * appeared in a bitmask. That mask decides between the plain constructor and a cached reflective
 * constructor that applies Kotlin defaults for missing keys. toJson writes the four properties in
 * a fixed order, and unknown keys are skipped on read.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WelcomeDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WelcomeDto>() {
        /**
         * selectName returns the index in this list, so the order here must match branches 0 to 3
         * in fromJson.
         */
        private val options: JsonReader.Options = JsonReader.Options.of("image",
            "name",
            "description",
            "color")
        /**
         * The boxed Int type lets this adapter return null; image and color share it.
         */
        private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
		"image")
        private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
		"name")
        override fun toString(): String = buildString(32) {
			append("GeneratedJsonAdapter(").append("WelcomeDto").append(')') }
        /**
         * Cache for the reflective constructor; two threads may each look it up, and the last
         * write is kept.
         */
        @Volatile
    private var constructorRef: Constructor<WelcomeDto>? = null
        override fun fromJson(reader: JsonReader): WelcomeDto? {
            var image: Int? = null
            var name: String? = null
            var description: String? = null
            var color: Int? = null
            // Starts with all bits set; bit n is cleared when key n is read, even if its value is
            // null.
            var mask0 = -1
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    
                    0 -> {
                        image = nullableIntAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffffe.toInt()
                    }
                    
                    1 -> {
                        name = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffffd.toInt()
                    }
                    
                    2 -> {
                        description = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffffb.toInt()
                    }
                    
                    3 -> {
                        color = nullableIntAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffff7.toInt()
                    }
                    
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                    
                }
            }
            reader.endObject()
            // Only the low four bits are cleared, so all four keys appeared. For example, JSON
            // with only name gives 0xfffffffd and takes the reflective path.
            if (mask0 == 0xfffffff0.toInt()) {
                // All parameters with defaults are aligned, we can use the constructor
                return WelcomeDto(
                    image = image,
                    name = name,
                    description = description,
                    color = color
                )
            } else {
                // Kotlin's synthetic default constructor takes the four fields, an int mask and a
                // marker; a set bit makes it use that parameter's default.
                @Suppress("UNCHECKED_CAST")
                val localConstructor: Constructor<WelcomeDto> = this.constructorRef ?:
                        WelcomeDto::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        Int::class.javaObjectType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
                return localConstructor.newInstance(image,
                    name,
                    description,
                    color,
                    mask0,
                    null,
                )
            }
        }

        override fun toJson(writer: JsonWriter, value_: WelcomeDto?) {
            if (value_ == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            writer.beginObject()
            // All four names are written in a fixed order, including those whose values are null.
            writer.name("image")
            nullableIntAdapter.toJson(writer, value_.image)
            writer.name("name")
            nullableStringAdapter.toJson(writer, value_.name)
            writer.name("description")
            nullableStringAdapter.toJson(writer, value_.description)
            writer.name("color")
            nullableIntAdapter.toJson(writer, value_.color)
            writer.endObject()
        }
    }
