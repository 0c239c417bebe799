/*
 * Converts DirectionMapResponse to and from JSON objects keyed geocoded_waypoints, routes and
 * status, with one adapter per value type. Two list adapters are resolved from parameterized List
 * types, and one nullable String adapter handles status. fromJson tracks which keys appeared in a
 * bit mask, and unknown keys are skipped. When any key is missing, it calls the Kotlin
 * default-arguments constructor, found by reflection and cached in constructorRef. toJson writes
 * all three keys in a fixed order and rejects a null response.
 */
package com.d2d.app.model.googlemap

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DirectionMapResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DirectionMapResponse>() {
  /**
   * Positions here are the indices selectName returns, and they are matched by the when branches
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("geocoded_waypoints", "routes",
      "status")

  /**
   * The element type is kept in the requested List type, so each element goes to the adapter Moshi
   * resolves for GeocodedWaypoint.
   */
  private val nullableListOfGeocodedWaypointAdapter: JsonAdapter<List<GeocodedWaypoint>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GeocodedWaypoint::class.java),
      emptySet(), "geocodedWaypoints")

  private val nullableListOfRouteAdapter: JsonAdapter<List<Route>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Route::class.java), emptySet(),
      "routes")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "status")

  @Volatile
  private var constructorRef: Constructor<DirectionMapResponse>? = null

  /**
   * Capacity 42 equals the result length: 21 for the prefix, 20 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("DirectionMapResponse").append(')') }

  override fun fromJson(reader: JsonReader): DirectionMapResponse {
    var geocodedWaypoints: List<GeocodedWaypoint>? = null
    var routes: List<Route>? = null
    var status: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          geocodedWaypoints = nullableListOfGeocodedWaypointAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          routes = nullableListOfRouteAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return if (mask0 == 0x7.inv()) {
      DirectionMapResponse(
        geocodedWaypoints = geocodedWaypoints,
        routes = routes,
        status = status
      )
    } else {
      // For example, a body with only status gives mask0 -5, so both list parameters take their
      // null defaults.
      val localConstructor = this.constructorRef ?: DirectionMapResponse::class.java.getDeclaredConstructor(
          List::class.java,
          List::class.java,
          String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
      localConstructor.newInstance(
          geocodedWaypoints,
          routes,
          status,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DirectionMapResponse?) {
    // Null responses are refused here, so callers that want null output need the nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("geocoded_waypoints")
    nullableListOfGeocodedWaypointAdapter.toJson(writer, value_.geocodedWaypoints)
    writer.name("routes")
    nullableListOfRouteAdapter.toJson(writer, value_.routes)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
