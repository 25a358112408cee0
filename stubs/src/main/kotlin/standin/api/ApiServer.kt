// Stand-in for the Mantle API and the session server (data from stubs/data); licence and sign-in are not rebuilt (join 403, /auth 401, no token issued), and token signatures are not checked.
package standin.api

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class ApiServer private constructor(private val server: HttpServer, private val dataDir: File) {
    val port: Int get() = server.address.port
    private val data = JsonParser.parseString(
        File(dataDir, "api.json").readText().replace("\"/files/", "\"http://localhost:$port/files/")
    ).asJsonObject
    val users: Map<String, JsonObject> = data["users"].asJsonArray.map { it.asJsonObject }.associateBy { it["uuid"].asString }
    val cosmetics: Map<String, JsonObject> = data["cosmetics"].asJsonArray.map { it.asJsonObject }.associateBy { it["id"].asString }
    private val rotations = data["rotations"].asJsonArray
    var rotation = 0
        private set
    val stats = CopyOnWriteArrayList<Pair<String, JsonElement>>()
    val requests = CopyOnWriteArrayList<String>()
    private val subscriptions = ConcurrentHashMap<String, MutableSet<Pair<String, String>>>()
    private class Stream(val uuid: String, val out: OutputStream)
    private val streams = CopyOnWriteArrayList<Stream>()
    private val executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
    private val heartbeat = Executors.newSingleThreadScheduledExecutor { Thread(it).apply { isDaemon = true } }

    private fun begin(): ApiServer {
        server.createContext("/") { handle(it) }
        server.executor = executor
        server.start()
        heartbeat.scheduleAtFixedRate({ streams.forEach { write(it, frame("heartbeat", JsonObject())) } }, 15, 15, TimeUnit.SECONDS)
        return this
    }

    fun stop() {
        heartbeat.shutdownNow()
        streams.forEach { runCatching { it.out.close() } }
        streams.clear()
        server.stop(0)
        executor.shutdownNow()
    }

    private fun handle(ex: HttpExchange) {
        try {
            val caller = caller(ex)
            val path = ex.requestURI.path
            val line = "${ex.requestMethod} $path ${caller?.get("uuid")?.asString ?: "-"}"
            println(line)
            requests += "$line ${ex.requestHeaders.getFirst("User-Agent")}"
            val body = ex.requestBody.readBytes().decodeToString()
            val (code, reply) = route(ex, "${ex.requestMethod} $path", caller, body) ?: return
            respond(ex, code, reply?.toString()?.toByteArray(), "application/json")
        } catch (e: Exception) {
            println("  -> 400: $e")
            runCatching { respond(ex, 400, null, "application/json") }
        }
    }

    private fun route(ex: HttpExchange, request: String, caller: JsonObject?, body: String): Pair<Int, JsonElement?>? = when {
        // Minecraft's session server answers an accepted join with 204 and no body. Here every
        // join gets 403, whatever the request holds.
        request == "POST /session/minecraft/join" -> 403 to null
        request == "POST /auth" -> 401 to null
        request.startsWith("GET /files/") -> file(ex, request.substringAfter("/files/"))
        request == "POST /users" -> byPacket(body)?.let { 200 to userJson(it, it === caller) } ?: (404 to null)
        request.startsWith("GET /users/search/") ->
            find(request.substringAfter("/users/search/"))?.let { 200 to userJson(it, it === caller) } ?: (404 to null)
        caller == null -> 401 to null
        request == "GET /wardrobe" -> 200 to wardrobe(caller)
        request == "PUT /wardrobe/equipped" -> equip(caller, JsonParser.parseString(body).asJsonArray)
        request == "GET /store" -> 200 to store()
        request == "POST /store/purchase" -> purchase(caller, JsonParser.parseString(body).asJsonObject)
        request == "POST /stats" -> {
            stats += caller["uuid"].asString to JsonParser.parseString(body)
            println("stats ${caller["uuid"].asString} $body")
            200 to null
        }
        request == "GET /listener" -> listen(ex, caller["uuid"].asString)
        request == "POST /listener/subscribe" -> 200 to subscribe(caller["uuid"].asString, body, true)
        request == "POST /listener/unsubscribe" -> 200 to subscribe(caller["uuid"].asString, body, false)
        else -> 404 to null
    }

    private fun respond(ex: HttpExchange, code: Int, bytes: ByteArray?, type: String) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes == null || bytes.isEmpty()) -1 else bytes.size.toLong())
        bytes?.let { ex.responseBody.write(it) }
        ex.close()
    }

    private fun file(ex: HttpExchange, name: String): Pair<Int, JsonElement?>? {
        val file = File(dataDir, "files/$name")
        if (name.contains("..") || !file.isFile) return 404 to null
        respond(ex, 200, file.readBytes(), if (name.endsWith(".png")) "image/png" else "application/json")
        return null
    }

    private fun caller(ex: HttpExchange): JsonObject? = try {
        val token = ex.requestHeaders.getFirst("Authorization")?.takeIf { it.startsWith("Mod ") }?.substring(4)?.split('.')
        if (token == null || token.size != 3) null
        else users[JsonParser.parseString(String(Base64.getUrlDecoder().decode(token[1]))).asJsonObject["uuid"].asString]
    } catch (e: Exception) {
        null
    }

    fun find(query: String): JsonObject? =
        users[query.lowercase()] ?: users.values.firstOrNull { it["username"].asString.equals(query, true) }

    private fun byPacket(body: String): JsonObject? = try {
        val packet = JsonParser.parseString(body).asJsonObject["texturePacket"].asString
        val id = JsonParser.parseString(String(Base64.getDecoder().decode(packet))).asJsonObject["profileId"].asString
        users[if (id.length == 32) id.replace(Regex("(.{8})(.{4})(.{4})(.{4})(.{12})"), "$1-$2-$3-$4-$5").lowercase() else id.lowercase()]
    } catch (e: Exception) {
        null
    }

    @Synchronized
    fun userJson(user: JsonObject, self: Boolean) = user.deepCopy().apply {
        remove("gems"); remove("owned"); remove("equipped")
        add("cosmetics", JsonArray().apply {
            user["equipped"].asJsonArray.map { it.asJsonObject }.forEach { equipped ->
                add(JsonObject().apply { add("slot", equipped["slot"]); add("cosmetic", cosmetics[equipped["id"].asString]) })
            }
        })
        if (self) add("wallet", wallet(user))
    }

    private fun wallet(user: JsonObject) = JsonObject().apply { add("gems", user["gems"]) }

    @Synchronized
    fun wardrobe(user: JsonObject) = JsonArray().apply {
        user["owned"].asJsonArray.map { it.asJsonObject }.forEach { owned ->
            add(cosmetics.getValue(owned["id"].asString).deepCopy().apply { add("dateAdded", owned["dateAdded"]) })
        }
    }

    private fun owns(user: JsonObject, id: String) = user["owned"].asJsonArray.any { it.asJsonObject["id"].asString == id }

    @Synchronized
    fun store() = JsonObject().apply {
        for (period in listOf("daily", "weekly")) {
            add(period, JsonArray().apply { rotations[rotation].asJsonObject[period].asJsonArray.forEach { add(cosmetics[it.asString]) } })
        }
    }

    @Synchronized
    private fun equip(user: JsonObject, request: JsonArray): Pair<Int, JsonElement?> {
        val equipped = JsonArray()
        for (item in request.map { it.asJsonObject }) {
            val slot = item["slot"]?.asString
            val id = item["id"]?.asString ?: return 400 to null
            val type = if (slot == "cape") "cape" else if (slot in listOf("model1", "model2", "model3")) "model" else return 400 to null
            if (!owns(user, id) || cosmetics[id]?.get("type")?.asString != type || equipped.any { it.asJsonObject["slot"].asString == slot }) {
                return 400 to null
            }
            equipped.add(JsonObject().apply { addProperty("slot", slot); addProperty("id", id) })
        }
        user.add("equipped", equipped)
        val json = userJson(user, false)
        send("user_update", user["uuid"].asString, json)
        return 200 to json
    }

    @Synchronized
    private fun purchase(user: JsonObject, request: JsonObject): Pair<Int, JsonElement?> {
        val id = request["id"]?.asString
        val cosmetic = cosmetics[id]?.takeIf { it["type"].asString == request["type"]?.asString && !it["price"].isJsonNull }
            ?: return 404 to null
        if (owns(user, id!!)) return 409 to null
        val gems = user["gems"].asInt - cosmetic["price"].asInt
        if (gems < 0) return 402 to null
        user.addProperty("gems", gems)
        user["owned"].asJsonArray.add(JsonObject().apply { addProperty("id", id); addProperty("dateAdded", System.currentTimeMillis()) })
        val uuid = user["uuid"].asString
        send("user_wallet_update", uuid, wallet(user))
        send("user_wardrobe_update", uuid, wardrobe(user))
        return 200 to wallet(user)
    }

    private fun listen(ex: HttpExchange, uuid: String): Pair<Int, JsonElement?>? {
        ex.responseHeaders.set("Content-Type", "text/event-stream")
        ex.responseHeaders.set("Cache-Control", "no-cache")
        ex.sendResponseHeaders(200, 0)
        ex.responseBody.flush()
        streams += Stream(uuid, ex.responseBody)
        return null
    }

    private fun subscribe(uuid: String, body: String, add: Boolean): JsonObject {
        val current = subscriptions.computeIfAbsent(uuid) { ConcurrentHashMap.newKeySet() }
        JsonParser.parseString(body).asJsonObject["subscriptions"].asJsonArray.map { it.asJsonObject }.forEach { sub ->
            val event = sub["event"].asString
            sub["keys"].asJsonArray.forEach { if (add) current += event to it.asString.lowercase() else current -= event to it.asString.lowercase() }
        }
        return JsonObject().apply {
            add("subscriptions", JsonArray().apply {
                current.groupBy({ it.first }, { it.second }).forEach { (event, keys) ->
                    add(JsonObject().apply { addProperty("event", event); add("keys", JsonArray().apply { keys.sorted().forEach(::add) }) })
                }
            })
        }
    }

    private fun frame(event: String, data: JsonElement) = "event: $event\ndata: $data\n\n".toByteArray()

    private fun write(stream: Stream, frame: ByteArray) = try {
        synchronized(stream) { stream.out.write(frame); stream.out.flush() }
        true
    } catch (e: IOException) {
        streams -= stream
        false
    }

    fun send(event: String, key: String, data: JsonElement): Int {
        val frame = frame(event, data)
        return streams.filter { subscriptions[it.uuid]?.contains(event to key.lowercase()) == true }.count { write(it, frame) }
    }

    fun command(line: String) {
        val words = line.trim().split(Regex("\\s+"), limit = 3)
        val target = words.getOrNull(1)?.let { find(it)?.get("uuid")?.asString ?: it }
        when {
            words[0] == "notify" && words.size == 3 && words[2].contains('|') -> {
                val parts = words[2].split('|').map { it.trim() }
                val notification = JsonObject().apply {
                    addProperty("title", parts[0])
                    addProperty("message", parts[1])
                    parts.getOrNull(2)?.let { url -> add("action", JsonObject().apply { addProperty("type", "url"); addProperty("data", url) }) }
                }
                println("notifications to $target: ${send("notifications", target!!, notification)} stream(s)")
            }
            words[0] == "gems" && words.size == 3 && words[2].toIntOrNull() != null && target in users.keys -> {
                val user = users.getValue(target!!)
                synchronized(this) { user.addProperty("gems", words[2].toInt()) }
                println("gems of $target: ${words[2]}, ${send("user_wallet_update", target, wallet(user))} stream(s)")
            }
            words[0] == "rotate" -> {
                synchronized(this) { rotation = (rotation + 1) % rotations.size() }
                println("store rotation $rotation: ${send("spotlight_update", "global", store())} stream(s)")
            }
            else -> println("commands: notify UUID TITLE | MESSAGE [| URL], gems UUID N, rotate")
        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0): ApiServer {
            val dataDir = System.getProperty("standin.data")?.let(::File)
                ?: listOf("stubs/data", "../stubs/data").map(::File).firstOrNull { it.isDirectory } ?: File("stubs/data")
            return ApiServer(HttpServer.create(InetSocketAddress("localhost", port), 0), dataDir).begin()
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val api = start(args.firstOrNull()?.toInt() ?: 47319)
            println("Mantle API stand-in on http://localhost:${api.port}")
            generateSequence(::readLine).forEach(api::command)
        }
    }
}
