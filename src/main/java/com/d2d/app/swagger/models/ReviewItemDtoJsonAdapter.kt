/*
 * Converts ReviewItemDto to and from a JSON object with the keys productId, rating, review,
 * visibleToPublic and imageIds, passing each value to a nested Moshi adapter for its type.
 * fromJson accepts the keys in any order and records in a bit mask which of them appeared. If all
 * five appeared it calls the constructor directly; otherwise it calls the Kotlin defaults
 * constructor, which it finds by reflection once and keeps in constructorRef. toJson writes all
 * five names in a fixed order, and the writer's serializeNulls setting decides whether a null
 * value keeps its name.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReviewItemDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ReviewItemDto>() {
  @Volatile
  private var constructorRef: Constructor<ReviewItemDto>? = null

  /**
   * selectName returns the index in this list, so case 0 is productId and case 4 is imageIds;
   * changing the order means changing fromJson's branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("productId", "rating", "review",
      "visibleToPublic", "imageIds")

  /**
   * Used for both productId and review, since both are nullable strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "productId")

  private val nullableFloatAdapter: JsonAdapter<Float?> =
      moshi.adapter(Float::class.javaObjectType, emptySet(), "rating")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "visibleToPublic")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "imageIds")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ReviewItemDto").append(')') }

  override fun fromJson(reader: JsonReader): ReviewItemDto {
    var productId: String? = null
    var rating: Float? = null
    var review: String? = null
    var visibleToPublic: Boolean? = null
    var imageIds: List<String>? = null
    // Starts with all 32 bits set. Each key that is read clears its own bit, productId bit 0
    // through imageIds bit 4, and any bit still set tells the defaults constructor to use that
    // parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          productId = nullableStringAdapter.fromJson(reader)
          // 0xfffffffe has only bit 0 clear. If the key repeats, the bit is cleared again and the
          // later value wins.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          rating = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          review = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          visibleToPublic = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          imageIds = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        else -> {
          // Unknown name, skip it.
        }
      }
    }
    reader.endObject()
    // After all five keys the mask is 0xffffffe0, with bits 0 to 4 cleared, and an explicit JSON
    // null still counts as present. If only rating is missing, bit 1 stays set and gives
    // 0xffffffe2, so the reflective branch runs.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ReviewItemDto(
        productId = productId,
        rating = rating,
        review = review,
        visibleToPublic = visibleToPublic,
        imageIds = imageIds
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ReviewItemDto> = this.constructorRef ?:
          ReviewItemDto::class.java.getDeclaredConstructor(String::class.java, Float::class.javaObjectType,
          String::class.java, Boolean::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 tells the constructor which arguments to replace with defaults, and the trailing
      // null fills the marker parameter.
      return localConstructor.newInstance(productId, rating, review, visibleToPublic, imageIds,
          mask0, null)
    }
  }

  /**
   * A null top-level value throws here instead of being written as JSON null; wrap the adapter
   * with nullSafe() to allow it.
   */
  override fun toJson(writer: JsonWriter, value_: ReviewItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productId")
    nullableStringAdapter.toJson(writer, value_.productId)
    writer.name("rating")
    nullableFloatAdapter.toJson(writer, value_.rating)
    writer.name("review")
    nullableStringAdapter.toJson(writer, value_.review)
    writer.name("visibleToPublic")
    nullableBooleanAdapter.toJson(writer, value_.visibleToPublic)
    writer.name("imageIds")
    nullableListOfStringAdapter.toJson(writer, value_.imageIds)
    writer.endObject()
  }
}
