/*
 * Writes the session join body: the token as accessToken, the UUID in its dashed text form as
 * selectedProfile, and the hex hash as serverId.
 */
package gg.fenredex.mod.client.auth

import com.google.gson.JsonObject

import gg.fenredex.mod.utils.add

import java.util.UUID

internal class SessionJoinJsonWriter(private val token: String, private val uuid: UUID, private val serverHash: String) : (JsonObject) -> Unit {

    override fun invoke(json: JsonObject) {
        json.add("accessToken", token)
        json.add("selectedProfile", uuid.toString())
        json.add("serverId", serverHash)
    }
    
}
