/*
 * Runs the mod's login and keeps its result for the rest of the client. beginAuthentication starts
 * authenticate on an IO coroutine, and a second coroutine awaits the result through
 * AuthenticationResponseHandler; on success it posts an AuthEvent. authenticate joins a session
 * server with the SHA-1 of 16 random bytes, then sends those same bytes to the mod's /auth
 * endpoint and reads back a user and a token. The token in jwt is the shared state.
 * ifOrWhenAuthenticated and beginClientSetup act at once when it is set and otherwise wait for the
 * AuthEvent.
 */
package gg.fenredex.mod.client.auth

import dev.deftu.eventbus.on

import gg.essential.universal.UMinecraft
import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.MantleClientConstants
import gg.fenredex.mod.client.connection.LocalConnection
import gg.fenredex.mod.client.connection.impl.AuthPacket
import gg.fenredex.mod.client.events.AuthEvent
import gg.fenredex.mod.client.user.UserCacheManager
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.commonHttpClient
import gg.fenredex.mod.utils.executeAsync
import gg.fenredex.mod.utils.maybeGetJsonObject
import gg.fenredex.mod.utils.maybeGetString
import gg.fenredex.mod.utils.parseJson

import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.apache.logging.log4j.LogManager

/**
 * Because of the SupervisorJob, one failed login coroutine does not cancel the scope, so later
 * logins can still be launched here.
 */
private val authenticationScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

object AuthenticationManager {
    private val logger = LogManager.getLogger("Mantle Authentication")
    private val jsonMediaType = "application/json".toMediaType()

    // Stays null until AuthenticationResponseHandler stores the token from a successful response;
    // isAuthenticated is derived from this field alone.
    var jwt: String? = null
    // lateinit, so reading it before the first successful response has been handled throws
    // UninitializedPropertyAccessException.
    lateinit var authResponse: AuthenticationResponse

    val isAuthenticated: Boolean
        get() = jwt != null

    fun beginAuthentication() {
        // async starts the request right away and keeps any exception in the Deferred; await
        // inside the handler rethrows it, where the catch below logs it.
        val response = authenticationScope.async(block = AuthenticationRequestTask())

        authenticationScope.launch {
            try {
                AuthenticationResponseHandler(response).invoke(this)
            } catch (e: Exception) {
                logger.error("Failed to authenticate with Mantle!", e)
                // Returning here skips posting AuthEvent, so listeners that wait for login do not
                // run after a failure.
                return@launch
            }

            logger.info("Successfully authenticated with Mantle!")
            Mantle.eventBus.post(AuthEvent())
        }
    }

    suspend fun authenticate(): AuthenticationResponse {
        val session = UMinecraft.getMinecraft().method_1548()
        val profile = GameProfileWrapper.localProfile
        val textureProperty = TextureProperty.of(profile)
            ?: throw IllegalStateException("The local profile has no signed texture property")

        val randomBytes = ByteArray(16).also { SecureRandom().nextBytes(it) }
        // The 20-byte digest is read as a signed number. When its top bit is set the hex text
        // starts with '-', and leading zero bytes are dropped rather than padded.
        val serverHash = BigInteger(MessageDigest.getInstance("SHA-1").digest(randomBytes)).toString(16)

        val joinResponse = commonHttpClient.newCall(
            Request.Builder()
                .url("${MantleClientConstants.sessionServerUrl}/session/minecraft/join")
                .post(
                    buildJsonObject(SessionJoinJsonWriter(session.method_1674(), profile.id, serverHash))
                        .toString().toRequestBody(jsonMediaType)
                )
                .build()
        ).executeAsync()
        // The join's body is not needed, so the response is closed first; isSuccessful still reads
        // the status code and accepts any 2xx.
        joinResponse.close()
        if (!joinResponse.isSuccessful) {
            throw IOException("Session server refused to join (${joinResponse.code})")
        }

        // Sends the same random bytes whose SHA-1 was just used as serverId in the join.
        val response = commonHttpClient.newCall(
            Request.Builder()
                .url("${MantleConstants.baseUrl}/auth")
                .post(
                    buildJsonObject(AuthenticationJsonWriter(profile.name, randomBytes, textureProperty))
                        .toString().toRequestBody(jsonMediaType)
                )
                .build()
        ).executeAsync()
        // use closes the response once the body text has been read, even if reading throws.
        val body = response.use { it.body?.string() }
        // Only exactly 200 passes here, which is stricter than the join check, where any 2xx
        // passes.
        if (response.code != 200 || body == null) {
            throw IOException("Mantle refused to authenticate (${response.code})")
        }

        // A non-object reply, a missing user object or a missing jwt string each ends in
        // IOException, which beginAuthentication's catch logs.
        val json = parseJson(body).takeIf { it.isJsonObject }?.asJsonObject
            ?: throw IOException("Mantle sent an invalid authentication response")
        val user = json.maybeGetJsonObject("user")?.let(UserCacheManager::createUser)
            ?: throw IOException("Mantle sent no user")
        val jwt = json.maybeGetString("jwt") ?: throw IOException("Mantle sent no token")

        return AuthenticationResponse(user, jwt)
    }

    // Runs block at once when a token exists. Otherwise it registers an AuthEvent listener; the
    // unregister function returned by on is discarded, so block runs on every later AuthEvent.
    fun ifOrWhenAuthenticated(block: (String) -> Unit) {
        // Copying the field into a local lets the null check smart-cast it, even if the field
        // changes meanwhile.
        val jwt = jwt
        if (jwt != null) {
            block(jwt)
            return
        }

        Mantle.eventBus.on<AuthEvent> {
            AuthenticatedListener(block).invoke(this)
        }
    }

    fun beginClientSetup(connection: LocalConnection, block: () -> Unit) {
        val jwt = jwt
        if (jwt != null) {
            handleClientSetup(connection, jwt, block)
            return
        }

        // Runs once: the listener removes itself before setting up the client
        val unregister = AtomicReference<() -> Unit>()
        // When called, this removes the AuthEvent listener first and then runs block.
        // handleClientSetup sends the AuthPacket before calling it, so the packet goes out before
        // both steps.
        val setup = AtomicReference<(() -> Unit)?> {
            unregister.get()?.invoke()
            block()
        }
        // The unregister function exists only once on returns. Holding it in an AtomicReference
        // lets the setup lambda above reach a value that did not exist when the lambda was
        // created.
        unregister.set(Mantle.eventBus.on<AuthEvent> {
            ClientSetupAuthListener(setup, connection).invoke(this)
        })
    }

    // block runs only after the AuthPacket carrying jwt has been handed to connection.send.
    fun handleClientSetup(connection: LocalConnection, jwt: String, block: () -> Unit) {
        connection.send(AuthPacket(jwt))
        block()
    }
}
