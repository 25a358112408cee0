/*
 * Keeps at most one cape per player UUID and hands out its identifier, mantle:capes/<id>. Changes
 * to the map go through executeOnMainThread. A lookup first makes sure the cape's texture is
 * registered through method_4616 and then returns the identifier, or null when the player has no
 * cape.
 */
package gg.fenredex.mod.client.cosmetics

import com.mojang.authlib.GameProfile

import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.client.utils.executeOnMainThread
import gg.fenredex.mod.client.utils.isTexturePresent

import java.util.UUID

import kotlin.jvm.JvmStatic

import net.minecraft.class_1044
import net.minecraft.class_2960
import net.minecraft.class_310

object CapeManager {
    private data class Cape(
        val id: class_2960,
        val texture: class_1044,
    )

    private val loadedCapes: MutableMap<UUID, Cape> = mutableMapOf()

    @JvmStatic
    fun getCapeFor(profile: GameProfile): class_2960? =
        getCapeFor(GameProfileWrapper.wrapped(profile))

    @JvmStatic
    fun getCapeFor(profile: GameProfileWrapper): class_2960? =
        loadedCapes[profile.id]?.also { registerTexture(it) }?.id

    fun registerCape(
        uuid: UUID,
        id: String,
        texture: class_1044
    ) = executeOnMainThread {
        val cape = Cape(
            createIdentifier(id),
            texture
        )

        registerTexture(cape)
        // A second cape for the same UUID replaces the first. removeCape only drops the map entry
        // and leaves the texture registered.
        loadedCapes[uuid] = cape
    }

    fun removeCape(uuid: UUID): Unit = executeOnMainThread {
        loadedCapes.remove(uuid)
    }

    private fun registerTexture(cape: Cape) {
        if (!isTexturePresent(cape.id))
            class_310.method_1551().method_1531().method_4616(
                cape.id,
                cape.texture
            )
    }

    private fun createIdentifier(id: String) = class_2960("mantle", "capes/$id")
}
