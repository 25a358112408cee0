/*
 * Exercises the mod's cosmetics in a console game against a local test API, after one shared boot
 * as Steve. It covers Mantle capes replacing the game's cape and elytra textures and then giving
 * them back, and model cosmetics being thickened, baked and drawn with fixed quad counts. It also
 * checks that clearing a preview restores the player's own cape and that a cache check keeps a
 * model that was just equipped. Animated textures must split into frames by image shape. Tests
 * that change the self user restore it afterwards.
 */
package gg.fenredex.mod.test

import com.google.gson.JsonParser
import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.cosmetics.CapeManager
import gg.fenredex.mod.client.cosmetics.CosmeticModelSprite
import gg.fenredex.mod.client.cosmetics.CosmeticRegistry
import gg.fenredex.mod.client.cosmetics.ModelEntity
import gg.fenredex.mod.client.cosmetics.VersionedImageBackedAnimatableTexture
import gg.fenredex.mod.client.user.UserCacheManager
import gg.fenredex.mod.client.user.WardrobeCacheManager
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.mixin.transformations.client.utils.Mixin_GetImagePointer
import net.minecraft.class_1011
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_3300
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import standin.api.ApiServer
import standin.game.ConsoleGame
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.io.File

class CosmeticsTest {
    companion object {
        lateinit var api: ApiServer

        @JvmStatic
        @BeforeAll
        fun boot() {
            // Turns on the debug copies of baked models that modelCosmeticsAreBakedAndDrawn reads
            // back.
            System.setProperty("mantle.debug.cosmetics.models", "true")
            api = Gate.startGame("Steve")
            Gate.enter(api)
            // Clears the Cosmetics folder so that the debug model file read later comes from this
            // run.
            File(MantleConstants.modDirectory, "Cosmetics").deleteRecursively()
        }

        /**
         * Runs one console command and returns its output text; frame advances one tick and then
         * returns the render output.
         */
        fun c(line: String) = ConsoleGame.command(line)
        fun frame() = c("tick").let { c("render") }
    }

    @Test
    fun capeComesFromMantleUntilRemoved() {
        c("join")
        val mc = class_310.method_1551()
        val steve = mc.field_1724!!
        val entry = mc.networkHandler!!.method_2871(steve.method_5667())!!
        // Gives the entry the game's own textures so that their return can be checked once the
        // wardrobe is emptied.
        entry.capeTexture = class_2960("game_cape")
        entry.elytraTexture = class_2960("game_elytra")
        val cape = class_2960("mantle", "capes/frost")
        assertTrue(Gate.waitFor { frame(); steve.method_3119() == cape })
        // While the cape comes from Mantle, method_3122 gives the default elytra texture rather
        // than game_elytra.
        assertEquals(class_2960("textures/entity/elytra.png"), steve.method_3122())
        assertNotNull(mc.method_1531().method_4619(cape))
        assertTrue("quads mantle:capes/frost: 1" in frame())
        // The wardrobe's save: once the API's user_update reaches the mod, the game's own textures are back
        val user = api.find("Steve")!!
        // The send is retried until it returns more than zero, and only then is the empty wardrobe
        // saved.
        assertTrue(Gate.waitFor { api.send("user_update", user["uuid"].asString, api.userJson(user, false)) > 0 })
        WardrobeCacheManager.saveEquipped(emptyList())
        assertTrue(Gate.waitFor { c("tick"); steve.method_3119() == entry.capeTexture })
        assertEquals(entry.elytraTexture, steve.method_3122())
    }

    @Test
    fun modelCosmeticsAreBakedAndDrawn() {
        c("join Notch=069a79f4-44e9-4726-a5be-fca90e38aaf5")
        // Waits up to 10000 for a single frame that shows the wings at 4 quads and the horns at
        // 10.
        assertTrue(Gate.waitFor(10000) { frame().let { "quads mantle:cosmetics/model-wings: 4" in it && "quads mantle:cosmetics/model-horns: 10" in it } })
        // The flat wings were given a thickness before baking (the debug copy of what was baked)
        val wings = JsonParser.parseString(File(MantleConstants.modDirectory, "Cosmetics/cosmetic model-wings (Wings).json").readText())
        val element = wings.asJsonObject["elements"].asJsonArray[0].asJsonObject
        // With from and to joined, z runs from 11.9995 to 12.0005, a depth of 0.001 centred on 12,
        // while x spans -6 to 6 and y spans -10 to 2.
        assertEquals(listOf(-6.0, -10.0, 11.9995, 6.0, 2.0, 12.0005), (element["from"].asJsonArray + element["to"].asJsonArray).map { it.asDouble })
        // A freed texture image is decoded again when the texture reloads
        val texture = CosmeticRegistry.getCachedCosmetics().firstNotNullOf { it.texture as? VersionedImageBackedAnimatableTexture }
        texture.rawImage!!.close()
        texture.method_4625(object : class_3300 {})
        // A nonzero pointer shows that the reload left a live image in place of the closed one.
        assertNotEquals(0L, (texture.rawImage as Mixin_GetImagePointer).pointer)
    }

    @Test
    fun clearingThePreviewPutsBackTheLocalUsersOwnCape() {
        val self = GameProfileWrapper.localProfile
        val alex = UserCacheManager.createUser(api.userJson(api.find("Alex")!!, false))!!
        // Steve wears no cape, Alex's user update arrives, then Steve previews Alex's cape and the preview is cleared
        UserCacheManager.setCachedUser(self.id, Mantle.selfUser.copy(cosmetics = emptyList()))
        try {
            // Loading after setting the empty user makes no cape the player's own state, which the
            // clear must return to.
            CosmeticRegistry.loadPlayerCosmetics(self.id)
            UserCacheManager.updateFromServer(alex)
            CosmeticRegistry.setPreviewCosmetic("cape", alex.cosmetics.single())
            assertTrue(Gate.waitFor { c("tick"); CapeManager.getCapeFor(self) == class_2960("mantle", "capes/ember") })
            CosmeticRegistry.clearPreviewCosmetics()
            // Three ticks give the clear time to take effect before the cape is read.
            repeat(3) { c("tick") }
            assertNull(CapeManager.getCapeFor(self))
        } finally {
            // Restores the real self user and reloads it, so later tests see the normal cosmetics.
            UserCacheManager.setCachedUser(self.id, Mantle.selfUser)
            CosmeticRegistry.loadPlayerCosmetics(self.id)
        }
    }

    @Test
    fun aCacheCheckKeepsWhatTheWardrobeHasJustEquipped() {
        val self = GameProfileWrapper.localProfile.id
        // A model that no other player wears
        val notchHorns = UserCacheManager.createUser(api.userJson(api.find("Notch")!!, false))!!.cosmetics.first { it.slot == "model2" }
        // The copy with id spikes is what the cache holds under the key model-spikes checked
        // below.
        val horns = notchHorns.copy(cosmetic = (notchHorns.cosmetic as ModelEntity).copy(id = "spikes"))
        CosmeticRegistry.setPreviewCosmetic("model2", horns)
        UserCacheManager.setCachedUser(self, Mantle.selfUser.copy(cosmetics = listOf(horns)))
        // Loads spikes into the cache while self wears it; self is then reset so that the check
        // sees a user without it.
        CosmeticRegistry.getCosmeticsFor(self)
        UserCacheManager.setCachedUser(self, Mantle.selfUser)
        try {
            // The check reads the users off the game thread, then the wardrobe closes before its result is applied
            runBlocking(Dispatchers.IO) { CosmeticRegistry.cleanOutdatedCosmetics({ null }, CosmeticRegistry.cachedCosmetics) }
            CosmeticRegistry.clearPreviewCosmetics()
            // Re-equips spikes as the wardrobe would, after which one tick must keep the model
            // instead of applying the earlier check's removal.
            UserCacheManager.setCachedUser(self, Mantle.selfUser.copy(cosmetics = listOf(horns)))
            c("tick")
            assertTrue("model-spikes" in CosmeticRegistry.cachedCosmetics)
        } finally {
            UserCacheManager.setCachedUser(self, Mantle.selfUser)
        }
    }

    @Test
    fun animatedTextureFramesFollowItsAspectRatio() {
        // An 8 by 32 image with argument 1 gives 4 frames of height 8, since 32 / 8 = 4, and the
        // sprite reports the same 4.
        val texture = VersionedImageBackedAnimatableTexture({ class_1011(8, 32, true) }, 1)
        assertEquals(4 to 8, texture.getFrameCount() to texture.getFrameHeight())
        assertEquals(4, CosmeticModelSprite(class_2960("mantle", "test"), texture).method_4592())
        // With the dimensions swapped, the texture is refused with IllegalStateException.
        assertThrows<IllegalStateException> { VersionedImageBackedAnimatableTexture({ class_1011(32, 8, true) }, 1) }
    }
}
