/*
 * Reads and writes DriverRatingDto as a JSON object with six names. fromJson gathers each known
 * name into a local and skips unknown ones. It tracks in a bit mask which defaulted properties
 * were present, then calls either the plain constructor or a reflective constructor that fills in
 * the defaults. The order of the options table fixes the indices that fromJson's branches match
 * on.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DriverRatingDtoJsonAdapter(moshi: Moshi) : JsonAdapter<DriverRatingDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "bookingNumber",
      "mannerTimelineRating", "appOverallRating", "comment", "visibleToPublic")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "id")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java, emptySet(),
      "mannerTimelineRating")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
      emptySet(), "visibleToPublic")

  /**
   * Caches the defaults constructor, which is looked up by reflection the first time it is needed;
   * two threads may both look it up, and either result serves because both name the same
   * constructor.
   */
  @Volatile
  private var constructorRef: Constructor<DriverRatingDto>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("DriverRatingDto").append(')') }

  override fun fromJson(reader: JsonReader): DriverRatingDto {
    var id: String? = null
    var bookingNumber: String? = null
    var mannerTimelineRating: Double = 0.0
    var appOverallRating: Double = 0.0
    var comment: String? = null
    var visibleToPublic: Boolean? = true
    // Starts with every bit set; bits 2, 3 and 5 match the parameter positions of
    // mannerTimelineRating, appOverallRating and visibleToPublic, and a set bit tells the defaults
    // constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> bookingNumber = nullableStringAdapter.fromJson(reader)
        2 -> {
          // A JSON null here throws an error naming the property, because the Kotlin type is a
          // non-null Double.
          mannerTimelineRating = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mannerTimelineRating", "mannerTimelineRating", reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          appOverallRating = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appOverallRating", "appOverallRating", reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> comment = nullableStringAdapter.fromJson(reader)
        5 -> {
          // An explicit null is kept as null and still clears the bit, so the default of true
          // applies only when the name is absent.
          visibleToPublic = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffd3 is -1 with bits 2, 3 and 5 cleared, meaning all three defaulted properties were
    // present; JSON holding only mannerTimelineRating leaves the mask at 0xfffffffb, so the
    // reflective path runs instead.
    if (mask0 == 0xffffffd3.toInt()) {
      return DriverRatingDto(
        id = id,
        bookingNumber = bookingNumber,
        mannerTimelineRating = mannerTimelineRating,
        appOverallRating = appOverallRating,
        comment = comment,
        visibleToPublic = visibleToPublic
      )
    } else {
      // The parameter types must match the defaults constructor: the six properties, then the Int
      // mask and the marker type, with null passed for the marker below.
      val localConstructor: Constructor<DriverRatingDto> = this.constructorRef ?:
          DriverRatingDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              Double::class.javaPrimitiveType, Double::class.javaPrimitiveType, String::class.java,
              Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      return localConstructor.newInstance(
          id,
          bookingNumber,
          mannerTimelineRating,
          appOverallRating,
          comment,
          visibleToPublic,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DriverRatingDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("bookingNumber")
    nullableStringAdapter.toJson(writer, value_.bookingNumber)
    writer.name("mannerTimelineRating")
    doubleAdapter.toJson(writer, value_.mannerTimelineRating)
    writer.name("appOverallRating")
    doubleAdapter.toJson(writer, value_.appOverallRating)
    writer.name("comment")
    nullableStringAdapter.toJson(writer, value_.comment)
    writer.name("visibleToPublic")
    nullableBooleanAdapter.toJson(writer, value_.visibleToPublic)
    writer.endObject()
  }
}
