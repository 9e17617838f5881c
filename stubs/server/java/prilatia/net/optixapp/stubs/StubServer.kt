package prilatia.net.optixapp.stubs

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import prilatia.net.optixapp.BuildConfig

/**
 * Stand-in for the app's backend: a small HTTP server, started in-process by the tests and the
 * start command, answering the REST routes under `/api/` ([StubRest]), the GraphQL endpoint
 * `/graphql` ([StubGraphQL]) and the web pages the app opens ([StubPages]) from the in-memory
 * [StubState]. It listens on the address of `BuildConfig.SERVER_URL`.
 */
class StubServer(val state: StubState = StubState(), val url: String = BuildConfig.SERVER_URL) {

    val rest = StubRest(state)
    val graphQL = StubGraphQL(state)
    val pages = StubPages(state, url)
    init { pages.routes["/canvas"] = StubHome(state, url)::canvasPage }
    init { StubProfile(state, rest, graphQL) }
    val onboarding = StubOnboarding(state, rest, graphQL)
    val plans = StubPlans(state, rest, graphQL, onboarding)
    val bookings = StubBookings(state, graphQL, rest, plans)
    init { StubCommunity(state, rest, graphQL) }
    val payments = StubPayments(state, rest, graphQL)
    val notifications = StubNotifications(state, rest)
    private var server: HttpServer? = null
    private var threads: ExecutorService? = null
    /** requests being answered now, and when the last one came (for tests waiting until the app is done) */
    val openRequests = AtomicInteger()
    @Volatile var lastRequestAt = 0L

    fun start(): StubServer {
        val uri = URI(url)
        val http = HttpServer.create(InetSocketAddress(uri.host, uri.port), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        threads = Executors.newFixedThreadPool(4)
        http.executor = threads
        http.start()
        server = http
        return this
    }

    fun stop() {
        server?.stop(0)
        threads?.shutdownNow()
        server = null
        threads = null
    }

    private fun handle(exchange: HttpExchange) {
        openRequests.incrementAndGet()
        lastRequestAt = System.currentTimeMillis()
        try {
            val request = StubRequest.read(exchange)
            state.requests.add("${request.method} ${request.path}")
            val reply = synchronized(state) {
                when {
                    request.path.startsWith("/api/auth/web/") -> pages.answer(request)
                    request.path.startsWith("/api/payments/webview") -> onboarding.paymentForm(request)
                    request.path.startsWith("/api/") -> rest.answer(request)
                    request.path == "/graphql" || request.path == "/graphql/" -> graphQL.answer(request)
                    else -> pages.answer(request)
                }
            }
            val bytes = reply.body.toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", reply.contentType)
            exchange.sendResponseHeaders(reply.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        } catch (e: Throwable) {
            e.printStackTrace()
            val bytes = (e.toString()).toByteArray()
            exchange.sendResponseHeaders(500, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        } finally {
            exchange.close()
            lastRequestAt = System.currentTimeMillis()
            openRequests.decrementAndGet()
        }
    }

    companion object {
        /** JSON of maps, lists, strings, numbers, booleans and null (the state's records). */
        fun toJson(value: Any?): String = StringBuilder().also { write(it, value) }.toString()

        /** Parses JSON into maps, lists, strings, doubles and booleans. */
        fun parseJson(text: String): Any? = Gson().fromJson(text, Any::class.java)

        private fun write(out: StringBuilder, value: Any?) {
            when (value) {
                null -> out.append("null")
                is String -> {
                    out.append('"')
                    for (c in value) when {
                        c == '"' -> out.append("\\\"")
                        c == '\\' -> out.append("\\\\")
                        c == '\n' -> out.append("\\n")
                        c < ' ' || c == '<' -> out.append(String.format("\\u%04x", c.code))
                        else -> out.append(c)
                    }
                    out.append('"')
                }
                is Double -> if (value % 1.0 == 0.0 && Math.abs(value) < 1e15) out.append(value.toLong()) else out.append(value)
                is Number, is Boolean -> out.append(value)
                is Enum<*> -> write(out, value.name)
                is Map<*, *> -> {
                    out.append('{')
                    value.entries.forEachIndexed { i, (k, v) -> if (i > 0) out.append(','); write(out, k.toString()); out.append(':'); write(out, v) }
                    out.append('}')
                }
                is Iterable<*> -> {
                    out.append('[')
                    value.forEachIndexed { i, v -> if (i > 0) out.append(','); write(out, v) }
                    out.append(']')
                }
                is Array<*> -> write(out, value.toList())
                else -> write(out, value.toString())
            }
        }
    }
}

/** One HTTP answer of the stand-in server. */
class StubReply(val code: Int, val body: String, val contentType: String = "application/json; charset=utf-8")

/**
 * A request as the stand-in routes see it: the path, the header `access_token`, and the
 * parameters of the query string, a form, a multipart form or a JSON object body, merged.
 */
class StubRequest(
    val method: String,
    val path: String,
    val headers: Map<String, String>,
    val params: Map<String, Any?>,
    val body: String
) {
    val token: String? get() = headers["access_token"]?.takeIf { it.isNotEmpty() }
        ?: (params["access_token"] as? String)?.takeIf { it.isNotEmpty() }

    fun string(name: String): String? = params[name]?.let { if (it is Double && it % 1.0 == 0.0) it.toLong().toString() else it.toString() }

    fun int(name: String): Int? = string(name)?.toDoubleOrNull()?.toInt()

    fun bool(name: String): Boolean? = string(name)?.let { it == "1" || it.equals("true", true) }

    fun list(name: String): List<Any?> = params[name] as? List<Any?>
        ?: params.filterKeys { it.startsWith("$name[") }.values.toList()

    companion object {
        fun read(exchange: HttpExchange): StubRequest {
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to (it.value.firstOrNull() ?: "") }
            val params = linkedMapOf<String, Any?>()
            exchange.requestURI.rawQuery?.let { params.putAll(form(it)) }
            val bytes = exchange.requestBody.readBytes()
            val body = String(bytes, Charsets.UTF_8)
            val type = headers["content-type"] ?: ""
            when {
                body.isBlank() -> {}
                type.contains("json") || body.trimStart().startsWith("{") ->
                    (StubServer.parseJson(body) as? Map<*, *>)?.forEach { (k, v) -> params[k.toString()] = v }
                type.contains("multipart/form-data") -> params.putAll(multipart(body, type.substringAfter("boundary=").trim('"')))
                else -> params.putAll(form(body))
            }
            return StubRequest(exchange.requestMethod, exchange.requestURI.path, headers, params, body)
        }

        private fun form(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

        /** The text parts of a multipart form (files are kept as their text, unused so far). */
        private fun multipart(body: String, boundary: String): Map<String, String> =
            body.split("--$boundary").mapNotNull { part ->
                val name = Regex("name=\"([^\"]*)\"").find(part)?.groupValues?.get(1) ?: return@mapNotNull null
                val value = part.substringAfter("\r\n\r\n", "").removeSuffix("\r\n")
                name to value
            }.toMap()
    }
}
