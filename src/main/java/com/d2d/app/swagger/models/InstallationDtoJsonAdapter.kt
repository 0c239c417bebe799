/*
 * Converts InstallationDto to and from JSON for Moshi by matching each field by hand. fromJson
 * reads each known key into a local variable. It records in a bit mask which defaulted constructor
 * parameters were supplied. It then calls either the primary constructor or a cached synthetic
 * constructor that fills in the Kotlin defaults for the missing ones. toJson writes the eleven
 * properties in a fixed order, and all three value adapters are fetched once from the Moshi
 * instance at construction.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InstallationDtoJsonAdapter(moshi: Moshi) : JsonAdapter<InstallationDto>() {
    /**
     * The index of each name here is the value selectName returns, so this order must match the
     * when branches in fromJson; for example, "badge" is index 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "registrationToken",
        "localeIdentifier", "badge", "apiVersion", "appIdentifier", "appName", "deviceType",
        "device", "appVersion", "timeZone")

    /**
     * Used only for id, the one property that may be null, so a JSON null for id is accepted.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * Shared by the nine non-null string properties; a JSON null read through it comes back as
     * null, which fromJson turns into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "registrationToken")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "badge")

    /**
     * Starts null; the first fromJson that lacks a defaulted property looks the constructor up by
     * reflection and stores it here for later calls.
     */
    @Volatile
    private var constructorRef: Constructor<InstallationDto>? = null

    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("InstallationDto").append(')') }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): InstallationDto {
        return try {
            var id: String? = null
            var registrationToken: String? = null
            var localeIdentifier: String? = null
            // badge starts at 0 but counts only when bit 0x8 is cleared; otherwise the defaults
            // constructor ignores it and applies the class default.
            var badge: Int? = 0
            var apiVersion: String? = null
            var appIdentifier: String? = null
            var appName: String? = null
            var deviceType: String? = null
            var device: String? = null
            var appVersion: String? = null
            var timeZone: String? = null

            // Each bit cleared marks a defaulted parameter that was read from JSON
            var mask = -1
            // Keys may come in any order, and a repeated key overwrites the earlier value because
            // each branch just reassigns its local.
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(this.options)) {
                    -1 -> { reader.skipName(); reader.skipValue() }
                    0 -> { id = this.nullableStringAdapter.fromJson(reader); mask = mask and 0x1.inv()}
                    // registrationToken has no default, so it clears no mask bit; if the key is
                    // absent, that is reported only after the loop, through missingProperty.
                    1 -> { registrationToken = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("registrationToken", "registrationToken", reader)}
                    2 -> { localeIdentifier = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("localeIdentifier", "localeIdentifier", reader)
                        mask = mask and 0x4.inv() }
                    3 -> { badge = this.intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("badge", "badge", reader)
                        mask = mask and 0x8.inv() }
                    4 -> { apiVersion = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("apiVersion", "apiVersion", reader)
                        mask = mask and 0x10.inv() }
                    5 -> { appIdentifier = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("appIdentifier", "appIdentifier", reader)
                        mask = mask and 0x20.inv() }
                    6 -> { appName = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("appName", "appName", reader)
                        mask = mask and 0x40.inv() }
                    7 -> { deviceType = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("deviceType", "deviceType", reader)
                        mask = mask and 0x80.inv() }
                    8 -> { device = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("device", "device", reader)
                        mask = mask and 0x100.inv() }
                    9 -> { appVersion = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("appVersion", "appVersion", reader)
                        mask = mask and 0x200.inv() }
                    10 -> { timeZone = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("timeZone", "timeZone", reader)
                        mask = mask and 0x400.inv() }
                }
            }
            reader.endObject()
            // All defaulted parameters present: call the primary constructor directly
            if (mask == -2046) {
                // -2046 is -1 with bits 0x1 and 0x4 through 0x400 cleared (0x7FD = 2045); bit 0x2
                // stays set because registrationToken never clears it, and every other non-null
                // local has been assigned, so the !! casts cannot fail here.
                @Suppress("KotlinConstantConditions")
                return InstallationDto(
                        id,
                        registrationToken ?: throw Util.missingProperty("registrationToken",
                            "registrationToken", reader),
                        localeIdentifier!!,
                        badge!!,
                        apiVersion!!,
                        appIdentifier!!,
                        appName!!,
                        deviceType!!,
                        device!!,
                        appVersion!!,
                        timeZone!!
                )
            }
            // Reached when at least one defaulted key was missing; the parameter list is the
            // eleven properties plus an int mask and the marker type, which is how Kotlin exposes
            // a defaults constructor.
            val localConstructor: Constructor<InstallationDto> = this.constructorRef ?:
                    @Suppress("KotlinConstantConditions")
                    InstallationDto::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // Here mask is the defaults bitmask and null fills the marker slot; a set bit makes
            // the class default win, so JSON without "timeZone" yields "Asia/Phnom_Penh".
            localConstructor.newInstance(id,
                    registrationToken ?: throw Util.missingProperty("registrationToken",
                        "registrationToken", reader),
                    localeIdentifier, badge, apiVersion, appIdentifier, appName, deviceType, device,
                    appVersion, timeZone, mask, null)
        } catch (thrown: Throwable) { throw rethrow<Throwable>(thrown) }
    }

    @Suppress("SuspiciousIndentation")
    override fun toJson(writer: JsonWriter, value: InstallationDto?) {
        if (value == null) { throw NullPointerException("value_ was null! Wrap in .nullSafe() to"
                + " write nullable values.") }
        // Keys go out in the same order as in options, each written through the same adapter
        // fromJson uses to read it.
        writer.beginObject()
            writer.name("id"); this.nullableStringAdapter.toJson(writer, value.id)
            writer.name("registrationToken")
            this.stringAdapter.toJson(writer, value.registrationToken)
            writer.name("localeIdentifier")
            this.stringAdapter.toJson(writer, value.localeIdentifier)
            writer.name("badge"); this.intAdapter.toJson(writer, value.badge)
            writer.name("apiVersion"); this.stringAdapter.toJson(writer, value.apiVersion)
            writer.name("appIdentifier")
            this.stringAdapter.toJson(writer, value.appIdentifier)
            writer.name("appName"); this.stringAdapter.toJson(writer, value.appName)
            writer.name("deviceType"); this.stringAdapter.toJson(writer, value.deviceType)
            writer.name("device"); this.stringAdapter.toJson(writer, value.device)
            writer.name("appVersion"); this.stringAdapter.toJson(writer, value.appVersion)
            writer.name("timeZone"); this.stringAdapter.toJson(writer, value.timeZone)
        writer.endObject()
    }

    /**
     * Throws thrown unchanged, even if it is checked; the RuntimeException return type only lets
     * fromJson write throw rethrow(...) so the catch block ends in a throw.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T: Throwable> rethrow(thrown: Throwable): RuntimeException { throw thrown as T }
}
