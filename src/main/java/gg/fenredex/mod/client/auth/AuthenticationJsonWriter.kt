/*
 * Fills the JSON body of the mod's /auth request: the profile name, the random secret bytes as
 * Base64 text, and the texture property's value and signature under their own keys.
 */
package gg.fenredex.mod.client.auth

import com.google.gson.JsonObject

import gg.fenredex.mod.utils.add

import java.util.Base64

internal class AuthenticationJsonWriter(
    private val username: String,
    private val randomBytes: ByteArray,
    private val textureProperty: TextureProperty
) : (JsonObject) -> Unit {

    override fun invoke(json: JsonObject) {
        json.add("username", username)
        json.add("secret", Base64.getEncoder().encode(randomBytes).decodeToString())
        json.add("texturePacket", textureProperty.value)
        json.add("texturePacketSignature", textureProperty.signature)
    }
    
}
