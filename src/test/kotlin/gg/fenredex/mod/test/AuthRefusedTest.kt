/*
 * Boots the client against a local test API that refuses the premium profile at the join step. It
 * asserts that the refusal is logged with a 403 and that nothing after the join runs: no Mantle
 * auth request, no listener stream, no AuthEvent, no JWT and no event source.
 */
package gg.fenredex.mod.test

import com.mojang.authlib.GameProfile
import com.mojang.authlib.properties.Property
import dev.deftu.eventbus.on
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.events.AuthEvent
import gg.fenredex.mod.client.sse.ServerSessionManager
import net.minecraft.class_310
import net.minecraft.class_320
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.core.LogEvent
import org.apache.logging.log4j.core.LoggerContext
import org.apache.logging.log4j.core.appender.AbstractAppender
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import standin.api.ApiServer
import standin.loader.Loader
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class AuthRefusedTest {
    @Test
    fun `a premium account is refused by the session server and the gated features stay off`() {
        val logs = CopyOnWriteArrayList<String>()
        val context = LogManager.getContext(false) as LoggerContext
        // Captures every root-logger event as its formatted message followed by its throwable, or
        // null, so the 403 can be found in either part.
        context.configuration.rootLogger.addAppender(object : AbstractAppender("jobs4", null, null, true, null) {
            override fun append(event: LogEvent) { logs += "${event.message.formattedMessage} ${event.thrown}" }
        }.apply { start() }, null, null)
        context.updateLoggers()
        val api = ApiServer.start()
        // Both properties point at the same local server, so the requests from both settings land
        // in api.requests.
        System.setProperty("mantle.baseurl", "http://localhost:${api.port}")
        System.setProperty("mantle.sessionserver", "http://localhost:${api.port}")
        // The test's own premium profile: a version 4 UUID and a signed "textures" property
        val profile = GameProfile(UUID.randomUUID(), "Steve")
        profile.properties.put("textures", Property("textures", "e30=", "signature"))
        // Builds class_310 with a class_320 whose method_1677 returns the profile above.
        class_310(object : class_320("Steve") { override fun method_1677() = profile })
        var authEvents = 0
        Mantle.eventBus.on<AuthEvent> { authEvents++ }
        Loader.initializeClient()

        assertTrue(Gate.waitFor { logs.any { it.startsWith("Failed to authenticate with Mantle!") } })
        assertTrue(logs.first { it.startsWith("Failed to authenticate") }.contains("(403)"))
        assertFalse(Mantle.isCrackedUser)
        assertTrue(api.requests.any { it.startsWith("POST /session/minecraft/join ") })
        // The trailing spaces match whole paths, so POST /auth counts but a path such as
        // /authorize would not; together these show authentication stopped at the join.
        assertTrue(api.requests.none { it.startsWith("POST /auth ") || it.startsWith("GET /listener ") })
        assertEquals(0, authEvents)
        assertNull(AuthenticationManager.jwt)
        // EventSourceConnector is what assigns eventSource, and it runs with a JWT, so without
        // authentication this stays null.
        assertNull(ServerSessionManager.eventSource)
        api.stop()
    }
}
