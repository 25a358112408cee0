package gg.fenredex.mod.test

import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.auth.AuthenticationResponse
import gg.fenredex.mod.client.auth.AuthenticationResponseHandler
import gg.fenredex.mod.client.events.AuthEvent
import gg.fenredex.mod.client.user.UserCacheManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import standin.api.ApiServer
import standin.game.ConsoleGame
import java.util.Base64

// Test helpers: the game pointed at the API stand-in, and the licence gate passed by the test's own call (a token the test makes).
object Gate {
    /**
     * The properties are set before the game starts so the mod points at the test API server's
     * port.
     */
    fun startGame(username: String = "Steve"): ApiServer {
        val api = ApiServer.start()
        System.setProperty("mantle.baseurl", "http://localhost:${api.port}")
        System.setProperty("mantle.sessionserver", "http://localhost:${api.port}")
        ConsoleGame.start(username)
        return api
    }

    /**
     * A three-part dot-separated token; the middle part is unpadded base64url JSON holding the
     * uuid, and the last part is fixed text.
     */
    fun token(uuid: String) = "e30." + Base64.getUrlEncoder().withoutPadding().encodeToString("""{"uuid":"$uuid"}""".toByteArray()) + ".test"

    // Runs the mod's own post-authentication step with the test's token, then posts AuthEvent as AuthenticationManager does
    fun enter(api: ApiServer, username: String = "Steve") {
        val json = api.userJson(api.find(username)!!, true)
        // The !! fails setup at once if the server has no such user.
        val user = UserCacheManager.createUser(json)!!
        runBlocking { AuthenticationResponseHandler(CompletableDeferred(AuthenticationResponse(user, token(user.uuid)))).invoke(this) }
        Mantle.eventBus.post(AuthEvent())
    }

    /**
     * Polls every 50 ms and checks once more after the deadline, so a condition met exactly at
     * timeout still passes; it returns false rather than throwing, so callers assert.
     */
    fun waitFor(timeoutMs: Long = 5000, check: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            if (check()) return true
            Thread.sleep(50)
        }
        return check()
    }
}
