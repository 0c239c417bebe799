// Replacement for the app's backend (the real one can't be had here): the endpoints the app calls, with state in
// memory seeded from stubs/server/seed.json. Tests start it on a free port; the start command on the default port.
package com.d2d.server

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class ApiException(val status: Int, message: String) : RuntimeException(message)

class Reply(val status: Int, val body: Any?, val raw: String? = null)

class Call(val exchange: HttpExchange, val params: Map<String, String>, private val state: State) {
    val method: String get() = exchange.requestMethod
    val query: Map<String, List<String>> = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.isNotEmpty() }
        .map { it.split("=", limit = 2) }
        .groupBy({ URLDecoder.decode(it[0], "UTF-8") }, { URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") })
    val bodyText: String by lazy { exchange.requestBody.readBytes().toString(Charsets.UTF_8) }

    fun q(name: String): String? = query[name]?.firstOrNull()
    fun int(name: String, default: Int): Int = q(name)?.toIntOrNull() ?: default

    @Suppress("UNCHECKED_CAST")
    fun body(): MutableMap<String, Any?> =
        if (bodyText.isBlank()) mutableMapOf() else (Json.parse(bodyText) as? Map<String, Any?>)?.toMutableMap()
            ?: throw ApiException(400, "A JSON object was expected")

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    /** The logged-in user of the session token; status 900 (the app's "session invalid") without one. */
    fun user(): MutableMap<String, Any?> =
        header("X-Session-Token")?.let { state.sessions[it] }?.let { state.users[it] }
            ?: throw ApiException(900, "Your session has expired, please log in again")

    /** The logged-in user when a known session token is sent, else null (for calls that work without one). */
    fun userOrNull(): MutableMap<String, Any?>? = header("X-Session-Token")?.let { state.sessions[it] }?.let { state.users[it] }
}

object Json {
    private val adapter = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()
    fun parse(text: String): Any? = adapter.fromJson(text)
    fun write(value: Any?): String = adapter.toJson(value)
}

class StubServer(port: Int = 0, seedFile: File = File("stubs/server/seed.json")) {
    val state = State(seedFile)
    private class Route(val method: String, val regex: Regex, val names: List<String>, val handler: (Call) -> Reply)

    private val routes = mutableListOf<Route>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    val port: Int get() = server.address.port
    val url: String get() = "http://127.0.0.1:$port/"

    init {
        installationRoutes()
        authRoutes()
        addressRoutes()
        productRoutes()
        cartRoutes()
        serviceRoutes()
        bookingRoutes()
        promotionRoutes()
        balanceRoutes()
        pageRoutes()
        server.createContext("/") { handle(it) }
    }

    /** Registers a handler; `{name}` in the path matches one segment, given to the handler in Call.params. */
    fun route(method: String, path: String, handler: (Call) -> Reply) {
        val names = Regex("\\{(\\w+)}").findAll(path).map { it.groupValues[1] }.toList()
        routes.add(Route(method, Regex("/" + path.replace(Regex("\\{\\w+}"), "([^/]+)")), names, handler))
    }

    fun start(): StubServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        val reply = try {
            val (route, match) = routes.firstNotNullOfOrNull { route ->
                route.regex.matchEntire(path)?.takeIf { route.method == exchange.requestMethod }?.let { route to it }
            } ?: throw ApiException(404, "No such endpoint: ${exchange.requestMethod} $path")
            val params = route.names.zip(match.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") }).toMap()
            synchronized(state) { route.handler(Call(exchange, params, state)) }
        } catch (e: ApiException) {
            Reply(e.status, mapOf("message" to e.message))
        } catch (e: Exception) {
            e.printStackTrace()
            Reply(500, mapOf("message" to (e.message ?: e.toString())))
        }
        val text = reply.raw ?: reply.body?.let { Json.write(it) }
        val bytes = text?.toByteArray() ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", if (reply.raw != null) "text/plain; charset=utf-8" else "application/json")
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    companion object {
        /** Runs the server on its own, on the port that R.string.api_base_url names. */
        @JvmStatic
        fun main(args: Array<String>) {
            StubServer(args.firstOrNull()?.toInt() ?: 8080).start()
            println("Replacement server on http://127.0.0.1:${args.firstOrNull() ?: 8080}/")
        }
    }
}

fun ok(body: Any?) = Reply(200, body)
fun text(value: Any) = Reply(200, null, value.toString())
fun noContent() = Reply(204, null)

/** The app's page envelope: rows sliced by offset and limit, and the total count. */
fun <T> page(call: Call, rows: List<T>, defaultLimit: Int = 20): Reply {
    val offset = call.int("offset", 0)
    val limit = call.int("limit", defaultLimit)
    return ok(mapOf("count" to rows.size, "rows" to rows.drop(offset).take(limit)))
}

fun bad(message: String): Nothing = throw ApiException(400, message)

fun Any?.dbl(): Double? = (this as? Number)?.toDouble() ?: (this as? String)?.toDoubleOrNull()

fun Any?.str(): String? = (this as? String)?.takeIf { it.isNotBlank() }

@Suppress("UNCHECKED_CAST")
fun Any?.obj(): Row? = this as? MutableMap<String, Any?>

fun Any?.objs(): List<Row> = (this as? List<*>)?.mapNotNull { it.obj() } ?: emptyList()
