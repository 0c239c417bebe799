/*
 * Converts FilterDto to and from a JSON object with seven named properties, passing each value to
 * a nested Moshi adapter that is fetched once when the adapter is built. fromJson gathers the
 * values it finds and clears one mask bit for each property seen. It then calls either the plain
 * constructor or a cached reflective defaults constructor. toJson always writes the same seven
 * names. sort and shop are never read or written.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FilterDtoJsonAdapter(moshi: Moshi) : JsonAdapter<FilterDto>() {

  /**
   * The indices 0 to 6 returned by selectName match the when branches and the mask bits in
   * fromJson, so reordering these names means changing both of those too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("searchText",
      "category", "brand", "condition", "minRating", "minPrice", "maxPrice")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "searchText")

  private val nullableCategoryDtoAdapter: JsonAdapter<CategoryDto?> =
      moshi.adapter(CategoryDto::class.java, emptySet(), "category")

  private val nullableBrandDtoAdapter: JsonAdapter<BrandDto?> =
      moshi.adapter(BrandDto::class.java, emptySet(), "brand")

  private val nullableChoiceDtoAdapter: JsonAdapter<ChoiceDto?> =
      moshi.adapter(ChoiceDto::class.java, emptySet(), "condition")

  private val nullableFloatAdapter: JsonAdapter<Float?> =
      moshi.adapter(Float::class.javaObjectType, emptySet(), "minRating")

  /**
   * The same adapter reads and writes both minPrice and maxPrice.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "minPrice")

  /**
   * Looked up on the first read that leaves a property missing, then reused. Volatile makes the
   * stored reference visible to other threads; if two threads race, the constructor is only looked
   * up twice.
   */
  @Volatile
  private var constructorRef: Constructor<FilterDto>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("FilterDto").append(')') }

  override fun fromJson(reader: JsonReader): FilterDto {
    var searchText: String? = null
    var category: CategoryDto? = null
    var brand: BrandDto? = null
    var condition: ChoiceDto? = null
    var minRating: Float? = null
    var minPrice: Double? = null
    var maxPrice: Double? = null
    // Starts with all bits set. Reading searchText clears bit 0, and so on up to maxPrice at bit
    // 6. Any bit still set tells the defaults constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          searchText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          category = nullableCategoryDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          brand = nullableBrandDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          condition = nullableChoiceDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          minRating = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          minPrice = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          maxPrice = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 means bits 0 to 6 are all cleared, which happens when all seven names appeared,
    // even with null values. If minRating is missing, bit 4 stays set, the mask is 0xffffff90, and
    // the reflective branch runs.
    return if (mask0 == 0xffffff80.toInt()) {
      // Every JSON property was read; only the transient ones take their defaults
      FilterDto(
          searchText = searchText,
          category = category,
          brand = brand,
          condition = condition,
          minRating = minRating,
          minPrice = minPrice,
          maxPrice = maxPrice
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor = this.constructorRef ?:
          FilterDto::class.java.getDeclaredConstructor(String::class.java,
              CategoryDto::class.java, BrandDto::class.java, ChoiceDto::class.java,
              Float::class.javaObjectType, Double::class.javaObjectType,
              Double::class.javaObjectType, ChoiceDto::class.java, ShopDto::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The two nulls after maxPrice fill the sort and shop slots, whose bits 7 and 8 are still
      // set so their defaults apply. The final null fills the marker parameter.
      localConstructor.newInstance(
          searchText,
          category,
          brand,
          condition,
          minRating,
          minPrice,
          maxPrice,
          null,
          null,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws here instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: FilterDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("searchText")
    nullableStringAdapter.toJson(writer, value_.searchText)
    writer.name("category")
    nullableCategoryDtoAdapter.toJson(writer, value_.category)
    writer.name("brand")
    nullableBrandDtoAdapter.toJson(writer, value_.brand)
    writer.name("condition")
    nullableChoiceDtoAdapter.toJson(writer, value_.condition)
    writer.name("minRating")
    nullableFloatAdapter.toJson(writer, value_.minRating)
    writer.name("minPrice")
    nullableDoubleAdapter.toJson(writer, value_.minPrice)
    writer.name("maxPrice")
    nullableDoubleAdapter.toJson(writer, value_.maxPrice)
    writer.endObject()
  }
}
