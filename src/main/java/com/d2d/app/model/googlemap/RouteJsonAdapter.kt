package com.d2d.app.model.googlemap

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RouteJsonAdapter(moshi: Moshi) : JsonAdapter<Route>() {
  private val options: JsonReader.Options = JsonReader.Options.of("copyrights", "legs", "summary")
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "copyrights")
  /**
   * This adapter is built for the parameterized type List<Leg>, so whatever adapter Moshi supplies
   * for Leg handles each element.
   */
  private val nullableListOfLegAdapter: JsonAdapter<List<Leg>?> =
      moshi.adapter<List<Leg>?>(Types.newParameterizedType(List::class.java, Leg::class.java),
      emptySet(), "legs")

  @Volatile
  private var constructorRef: Constructor<Route>? = null

  override fun toString(): String {
    return buildString(27) {
      append("GeneratedJsonAdapter(").append("Route").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): Route {
    var copyrights: String? = null
    var legs: List<Leg>? = null
    var summary: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          copyrights = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          legs = this.nullableListOfLegAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          summary = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 has the three low bits cleared. For example, JSON without summary leaves the mask
    // at 0xfffffffc, so the defaults constructor is used.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are provided, it is safe to call the
      // constructor directly
      return Route(
          copyrights = copyrights,
          legs = legs,
          summary = summary
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Route> =
          this.constructorRef ?: Route::class.java.getDeclaredConstructor(String::class.java,
              List::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Here the parameters whose mask bits are still set take their declared defaults rather than
      // the null locals, and the final null fills the marker parameter.
      val route = localConstructor.newInstance(
          copyrights,
          legs,
          summary,
          mask0,
          null
      )
      return route
    }
  }

  override fun toJson(writer: JsonWriter, value_: Route?) {
    // A null Route throws rather than being written as JSON null; the message points callers to
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("copyrights")
    this.nullableStringAdapter.toJson(writer, value_.copyrights)
    writer.name("legs")
    this.nullableListOfLegAdapter.toJson(writer, value_.legs)
    writer.name("summary")
    this.nullableStringAdapter.toJson(writer, value_.summary)
    writer.endObject()
  }
}
