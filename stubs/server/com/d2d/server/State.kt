// State of the replacement backend: tables seeded from the data file, then changed by the app's calls.
package com.d2d.server

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

typealias Row = MutableMap<String, Any?>

class State(seedFile: File) {
    @Suppress("UNCHECKED_CAST")
    private val seed = Json.parse(seedFile.readText()) as Map<String, Any?>
    private val tables = mutableMapOf<String, MutableList<Row>>()

    val installations = mutableMapOf<String, Map<String, Any?>>()
    /** Session token to user id. */
    val sessions = mutableMapOf<String, String>()
    val users: Map<String, Row> get() = table("users").associateBy { it["id"] as String }

    /** The rows of a table, seeded on first use from the data file's list of that name. */
    @Suppress("UNCHECKED_CAST")
    fun table(name: String): MutableList<Row> = tables.getOrPut(name) {
        ((seed[name] as? List<Any?>) ?: emptyList()).map { copy(it) as Row }.toMutableList()
    }

    fun find(name: String, key: String, value: String?, what: String = "item"): Row =
        table(name).firstOrNull { it[key]?.toString() == value } ?: throw ApiException(404, "No $what with $key $value")

    @Suppress("UNCHECKED_CAST")
    private fun copy(value: Any?): Any? = when (value) {
        is Map<*, *> -> value.entries.associateTo(mutableMapOf<String, Any?>()) { (k, v) -> k as String to copy(v) }
        is List<*> -> value.mapTo(mutableListOf()) { copy(it) }
        else -> value
    }

    fun newId(): String = UUID.randomUUID().toString()

    fun now(): String = isoFormat().format(Date())

    companion object {
        fun isoFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    }
}
