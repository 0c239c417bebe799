/*
 * Converts AvailableFiltersDto to and from a JSON object with four optional list fields, handing
 * each list to an element-typed list adapter obtained from Moshi at construction. On reading, key
 * names are matched against a fixed options table whose indices pick the target variable, and
 * unrecognised keys are skipped. On writing, the same four names are always emitted in a fixed
 * order, and each list adapter receives the value even when it is null.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [AvailableFiltersDto].
 */

class AvailableFiltersDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AvailableFiltersDto>() {

    /**
     * The order of these names sets the indices that fromJson matches: 0 is shops, 1 categories, 2
     * brands and 3 conditions, so reordering them means changing the when branches too.
     */
    private val options: JsonReader.Options =
    JsonReader.Options.of(

        "shops",
        "categories",
        "brands",
        "conditions"
    )

    /**
     * Declared nullable so that a missing or null shops value becomes a null list instead of
     * failing.
     */
    private val nullableListOfShopDtoAdapter: JsonAdapter<List<ShopDto>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ShopDto::class.java
            ),
            emptySet(),
            "shops"
        )

    private val nullableListOfCategoryDtoAdapter: JsonAdapter<List<CategoryDto>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                CategoryDto::class.java
            ),
            emptySet(),
            "categories"
        )

    private val nullableListOfBrandDtoAdapter: JsonAdapter<List<BrandDto>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                BrandDto::class.java
            ),
            emptySet(),
            "brands"
        )

    private val nullableListOfChoiceDtoAdapter: JsonAdapter<List<ChoiceDto>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ChoiceDto::class.java
            ),
            emptySet(),
            "conditions"
        )

    @Volatile
    private var constructorRef: Constructor<AvailableFiltersDto>? = null

    override fun toString(): String {
        val sb = StringBuilder(41)
        sb.append("GeneratedJsonAdapter(").append("AvailableFiltersDto").append(')')
        return sb.toString()
    }

    /**
     * Each variable starts as null, so a key missing from the object leaves that list null in the
     * result, and a repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): AvailableFiltersDto {
        reader.beginObject()
        var shops: List<ShopDto>? = null
        var categories: List<CategoryDto>? = null
        var brands: List<BrandDto>? = null
        var conditions: List<ChoiceDto>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> shops = nullableListOfShopDtoAdapter.fromJson(reader)
                1 -> categories = nullableListOfCategoryDtoAdapter.fromJson(reader)
                2 -> brands = nullableListOfBrandDtoAdapter.fromJson(reader)
                3 -> conditions = nullableListOfChoiceDtoAdapter.fromJson(reader)
                -1 -> {
                    // selectName returns -1 without consuming the name, so both skips are needed
                    // to move past the whole unknown pair before the next hasNext check.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AvailableFiltersDto(shops, categories, brands, conditions)
    }

    override fun toJson(writer: JsonWriter, value_: AvailableFiltersDto?) {
        if (value_ == null) {
            // A null top-level value is rejected here, so callers needing null must wrap the
            // adapter in nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Names are written in a fixed order whether or not the lists are null, and each null
        // value is passed on to its list adapter.
        writer.name("shops")
        nullableListOfShopDtoAdapter.toJson(writer, value_.shops)
        writer.name("categories")
        nullableListOfCategoryDtoAdapter.toJson(writer, value_.categories)
        writer.name("brands")
        nullableListOfBrandDtoAdapter.toJson(writer, value_.brands)
        writer.name("conditions")
        nullableListOfChoiceDtoAdapter.toJson(writer, value_.conditions)
        writer.endObject()
    }
}
