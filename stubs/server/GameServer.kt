package stubs.server

/*
 * A STAND-IN for the Kelime game server, for the tests and the start command only: not the real
 * server, not a rebuild of the game. It runs in-process on 127.0.0.1 (a free port) on OkHttp's
 * MockWebServer and serves, on that one port, the REST API under api/ (JSON in the app's model
 * names) and a plain socket.io endpoint (Engine.IO v4 / Socket.IO v5 over a WebSocket). All state
 * lives in memory for one run; the other players (duel opponent, friends, room and clan members)
 * are bots played by the stand-in in the plainest way.
 */

import java.net.InetAddress
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/** Start it, point the app at [start]'s address (`kelime.server.url`), shut it down after. */
class GameServer {
    private val http = MockWebServer()
    private val pinger = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "stand-in-ping").apply { isDaemon = true } }
    internal val world = World(this)
    private val routes = Routes(world)
    internal var base = ""

    /** Play purchases are unpaid (no store here); only test code may set this. */
    @Volatile var purchasesPaid: Boolean = false

    /** Starts on a free port of 127.0.0.1 and returns the base address, e.g. "http://127.0.0.1:PORT/". */
    fun start(): String {
        http.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        http.start(InetAddress.getByName("127.0.0.1"), 0)
        base = http.url("/").toString()
        pinger.scheduleAtFixedRate({ synchronized(world) { sockets.toList() }.forEach { it.ws?.send("2") } },
            PING_MS, PING_MS, TimeUnit.MILLISECONDS)
        return base
    }

    fun shutdown() {
        pinger.shutdownNow()
        synchronized(world) { sockets.toList() }.forEach { it.ws?.close(1000, null) }
        http.shutdown()
    }

    // --- hooks for tests: arrange a situation ---
    /** Id of the account with this e-mail or username (the seeded player: [SEED_EMAIL], "Oyuncu"). */
    fun userId(login: String): Long = synchronized(world) { world.byLogin(login)?.id ?: error("no user $login") }
    fun setLives(userId: Long, n: Int) = synchronized(world) { world.player(userId).apply { lives = n; regenFrom = now() } }.let { }
    fun setGold(userId: Long, n: Long) = synchronized(world) { world.player(userId).gold = n }
    fun setJokers(userId: Long, type: String, n: Int) = synchronized(world) { world.player(userId).jokers[type] = n }
    /** The word of a game session or of a duel, so a test can win. */
    fun answer(sessionId: Long): String = synchronized(world) { world.sessions.getValue(sessionId).word.word }
    fun duelAnswer(duelId: Long): String = synchronized(world) { world.duels.getValue(duelId).word.word }
    /** Ids and names of the bots: Ayşe (friend), Zeynep (sends a request), Mehmet, Can. */
    fun botId(name: String): Long = synchronized(world) { world.players.values.first { it.bot && it.username == name }.id }

    // --- HTTP ---
    private fun handle(req: RecordedRequest): MockResponse {
        val url = req.requestUrl ?: return MockResponse().setResponseCode(400)
        val path = url.encodedPath
        if (path.startsWith("/socket.io/")) return MockResponse().withWebSocketUpgrade(Conn())
        return synchronized(world) {
            try {
                when {
                    path.startsWith("/api/") -> json(200, routes.dispatch(Call(req, path.removePrefix("/api/"), world)))
                    path.startsWith("/uploads/") -> world.files[path]?.let { MockResponse().setHeader("Content-Type", "image/jpeg").setBody(Buffer().write(it)) }
                        ?: json(404, fail("NOT_FOUND", "Dosya bulunamadı"))
                    path == APK_PATH -> MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(Buffer().write(APK))
                    path == "/privacy" || path == "/terms" -> MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                        .setBody("<html><body><h1>Kelime</h1><p>Stand-in ${path.drop(1)} page.</p></body></html>")
                    else -> json(404, fail("NOT_FOUND", "Bulunamadı"))
                }
            } catch (e: ApiError) {
                json(e.status, fail(e.code, e.message))
            } catch (e: Exception) {
                json(400, fail("BAD_REQUEST", "Geçersiz istek: ${e.message}"))
            }
        }
    }

    private fun fail(code: String, message: String) = o("ok" to false, "code" to code, "message" to message)
    private fun json(status: Int, body: JsonObject) = MockResponse().setResponseCode(status)
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())

    // --- socket.io: Engine.IO v4 / Socket.IO v5 packets over one WebSocket ---
    private val sockets = mutableListOf<Conn>()

    internal inner class Conn : WebSocketListener() {
        var ws: WebSocket? = null
        var userId: Long? = null

        override fun onOpen(webSocket: WebSocket, response: Response) {
            ws = webSocket
            synchronized(world) { sockets += this }
            webSocket.send("0" + o("sid" to "e${System.nanoTime()}", "upgrades" to emptyList<String>(),
                "pingInterval" to PING_MS, "pingTimeout" to 20_000, "maxPayload" to 1_000_000))
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            when {
                text.startsWith("40") -> {
                    val token = runCatching { Json.parseToJsonElement(text.drop(2)).jsonObject["token"]?.jsonPrimitive?.contentOrNull }.getOrNull()
                    val p = synchronized(world) { token?.let { world.tokens[it] }?.let { world.players[it] } }
                    if (p == null) { webSocket.send("44" + o("message" to "unauthorized")); return }
                    synchronized(world) { userId = p.id; p.online = true }
                    webSocket.send("40" + o("sid" to "s${p.id}-${System.nanoTime()}"))
                }
                text.startsWith("41") -> synchronized(world) { userId = null }
                text.startsWith("42") -> {
                    val arr = runCatching { Json.parseToJsonElement(text.dropWhile { it.isDigit() }).jsonArray }.getOrNull() ?: return
                    val name = arr.getOrNull(0)?.jsonPrimitive?.contentOrNull ?: return
                    val me = userId ?: return
                    synchronized(world) { world.onClientEvent(me, name, arr.getOrNull(1)) }
                }
            }
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = gone()
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = gone()
        private fun gone() {
            synchronized(world) {
                sockets -= this
                userId?.let { id -> if (sockets.none { it.userId == id }) world.players[id]?.online = false }
            }
        }
    }

    /** Sends `42["event",data]` to every socket of that user. Called with the world locked. */
    internal fun emit(userId: Long, event: String, data: JsonObject) {
        val frame = "42" + JsonArray(listOf(JsonPrimitive(event), data))
        sockets.filter { it.userId == userId }.forEach { it.ws?.send(frame) }
    }

    companion object {
        const val PING_MS = 25_000L
        const val SEED_EMAIL = "oyuncu@kelime.test"
        const val SEED_PASSWORD = "sifre123"
        const val APK_PATH = "/downloads/kelime-1.15.0.apk"
        /** The "newer version" the version check offers: a small file served by the stand-in. */
        val APK: ByteArray = "PK stand-in update file for Kelime 1.15.0 (not a real APK)\n".toByteArray()

        /** `java -cp ... stubs.server.GameServerKt`: runs the stand-in until killed. */
        @JvmStatic fun main(args: Array<String>) {
            val s = GameServer()
            println("Kelime stand-in server: ${s.start()}  (login $SEED_EMAIL / $SEED_PASSWORD)")
            Thread.currentThread().join()
        }
    }
}

/** A failure the app reads: HTTP status with `{ok:false, code, message}`. */
class ApiError(val status: Int, val code: String, override val message: String) : Exception(message)

fun bad(code: String, message: String, status: Int = 400): Nothing = throw ApiError(status, code, message)

fun now(): Long = System.currentTimeMillis()
fun iso(ms: Long = now()): String = java.time.Instant.ofEpochMilli(ms).toString()
fun today(): String = java.time.LocalDate.now().toString()

/** Any plain value to JSON: maps and lists nest, nulls drop out of objects. */
fun js(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject(v.entries.filter { it.value != null }.associate { it.key.toString() to js(it.value) })
    is Iterable<*> -> JsonArray(v.map { js(it) })
    else -> JsonPrimitive(v.toString())
}
fun o(vararg p: Pair<String, Any?>): JsonObject = js(p.toMap()) as JsonObject
fun ok(vararg p: Pair<String, Any?>): JsonObject = o("ok" to true, *p)

/** One REST request: path params, query, JSON or multipart body, the signed-in player. */
class Call(val req: RecordedRequest, val path: String, private val world: World) {
    var params: Map<String, String> = emptyMap()
    val method: String = req.method ?: "GET"
    private val raw: String by lazy { req.body.clone().readUtf8() }
    val body: JsonObject by lazy {
        if (req.getHeader("Content-Type")?.contains("json") == true && raw.isNotBlank())
            Json.parseToJsonElement(raw).jsonObject else JsonObject(emptyMap())
    }
    val me: Player by lazy {
        val token = req.getHeader("Authorization")?.removePrefix("Bearer ")?.trim()
        token?.let { world.tokens[it] }?.let { world.players[it] } ?: bad("UNAUTHORIZED", "Oturum bulunamadı, tekrar giriş yap", 401)
    }
    fun p(name: String): String = params.getValue(name)
    fun pl(name: String): Long = p(name).toLongOrNull() ?: bad("BAD_ID", "Geçersiz kimlik")
    fun q(name: String): String? = req.requestUrl?.queryParameter(name)
    fun s(key: String): String? = (body[key] as? JsonPrimitive)?.contentOrNull
    fun i(key: String): Int? = (body[key] as? JsonPrimitive)?.intOrNull
    fun l(key: String): Long? = (body[key] as? JsonPrimitive)?.longOrNull
    fun b(key: String): Boolean? = (body[key] as? JsonPrimitive)?.booleanOrNull

    /** Multipart form: text parts by name, and the file part (name to bytes). */
    val parts: Pair<Map<String, String>, ByteArray?> by lazy {
        val boundary = req.getHeader("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary")
            ?: return@lazy emptyMap<String, String>() to null
        val texts = HashMap<String, String>(); var file: ByteArray? = null
        MultipartReader(req.body.clone(), boundary).use { r ->
            while (true) {
                val part = r.nextPart() ?: break
                val cd = part.headers["Content-Disposition"] ?: ""
                val name = Regex("name=\"([^\"]*)\"").find(cd)?.groupValues?.get(1) ?: ""
                if (cd.contains("filename=")) file = part.body.readByteArray() else texts[name] = part.body.readUtf8()
            }
        }
        texts to file
    }
}
