/*
 * Turns a cosmetic's JSON model text into a parsed model and then into a baked model, caching each
 * stage so repeat calls return the stored object. create rewrites the configuration so its
 * textures point at the cosmetic's identifier and flat elements get some thickness, then parses
 * it. bake turns that parsed model into a baked one drawn with a single sprite. setup must run
 * before bake, which throws while the loader is unset. With debug output on, create writes both
 * the raw and the rewritten JSON into the mod directory's Cosmetics folder.
 */
package gg.fenredex.mod.client.cosmetics

import com.google.gson.JsonArray
import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.utils.clientGson
import gg.fenredex.mod.utils.parseJson
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import net.minecraft.class_1086
import net.minecraft.class_1087
import net.minecraft.class_1088
import net.minecraft.class_310
import net.minecraft.class_793

object CosmeticBakery {
    /**
     * On if the constants' debug flag is set or the system property mantle.debug.cosmetics.models
     * reads true; toBoolean accepts only "true", ignoring case.
     */
    private val debugMode = MantleConstants.debugMode || System.getProperty("mantle.debug.cosmetics.models", "false").toBoolean()

    private lateinit var loader: class_1088

    /**
     * Keyed by cosmetic.id; a hit ignores the configuration passed in, so new text under the same
     * id is not re-read.
     */
    private val cachedDeserializedModels: MutableMap<String, class_793> = mutableMapOf()
    /**
     * Keyed by the entry's id and filled only when bake finds an AnimatableTexture.
     */
    private val cachedModels: MutableMap<String, class_1087> = mutableMapOf()

    @JvmStatic
    fun setup(loader: class_1088) {
        CosmeticBakery.loader = loader
    }

    fun create(cosmetic: BaseCosmetic, configuration: String): class_793? {
        if (cosmetic.id.isBlank()) {
            throw IllegalStateException("Cosmetic ID cannot be blank!")
        }
        if (this.cachedDeserializedModels.containsKey(cosmetic.id)) {
            return this.cachedDeserializedModels[cosmetic.id]!!
        }

        if (this.debugMode) {
            // The "(RAW)" suffix keeps the untouched input apart from the rewritten file written
            // later; text that is not valid JSON is written byte for byte instead of
            // pretty-printed.
            val filename = "cosmetic ${getIdPrefix(cosmetic)}-${cosmetic.id} (${cosmetic.name}) (RAW).json"
            val file = File(MantleConstants.modDirectory, "Cosmetics").resolve(filename)
            if (!file.parentFile.exists() && !file.parentFile.mkdirs()) {
                throw IllegalStateException("Failed to create parent directories for $filename!")
            }

            try {
                val json = configuration.parseJson()
                file.writeText(clientGson.toJson(json))
            } catch (e: Exception) {
                file.writeBytes(configuration.toByteArray())
            }
        }

        val id = getIdentifier(cosmetic)
        // Any exception here, including the missing textures or elements checks and malformed
        // from/to arrays, falls back to the unmodified configuration.
        val modifiedConfiguration = try {
            val json = configuration.parseJson()

            // Set the texture used.
            val textures = json.asJsonObject["textures"]?.asJsonObject
                ?: throw IllegalStateException("Failed to find textures in cosmetic configuration!")

            // Slot "1" and "particle" are overwritten with the cosmetic's identifier whatever the
            // configuration held.
            textures.addProperty("1", id.toString())
            textures.addProperty("particle", id.toString())

            // Give flat elements a minimal thickness on each axis.
            val elements = json.asJsonObject["elements"]?.asJsonArray
                ?: throw IllegalStateException("Failed to find elements in cosmetic configuration!")

            elements.forEach {
                val epsilon = 0.001

                val element = it.asJsonObject
                val from = element["from"].asJsonArray
                val to = element["to"].asJsonArray

                val newFrom = JsonArray()
                val newTo = JsonArray()

                val x1 = from[0].asDouble
                val y1 = from[1].asDouble
                val z1 = from[2].asDouble

                val x2 = to[0].asDouble
                val y2 = to[1].asDouble
                val z2 = to[2].asDouble

                val dx = x2 - x1
                val dy = y2 - y1
                val dz = z2 - z1

                // An axis whose extent is under 0.001, reversed ones included, is widened evenly
                // to exactly 0.001: from 4 to 4 gives half 0.0005, so 3.9995 and 4.0005; from 5 to
                // 4 gives dx -1, half 0.5005, so 4.4995 and 4.5005.
                if (dx < epsilon) {
                    val diff = epsilon - dx
                    val half = diff / 2

                    newFrom.add(x1 - half)
                    newTo.add(x2 + half)
                } else {
                    newFrom.add(x1)
                    newTo.add(x2)
                }

                if (dy < epsilon) {
                    val diff = epsilon - dy
                    val half = diff / 2

                    newFrom.add(y1 - half)
                    newTo.add(y2 + half)
                } else {
                    newFrom.add(y1)
                    newTo.add(y2)
                }

                if (dz < epsilon) {
                    val diff = epsilon - dz
                    val half = diff / 2

                    newFrom.add(z1 - half)
                    newTo.add(z2 + half)
                } else {
                    newFrom.add(z1)
                    newTo.add(z2)
                }

                element.add("from", newFrom)
                element.add("to", newTo)
            }

            clientGson.toJson(json)
        } catch (e: Exception) {
            configuration
        }

        val byteArray = modifiedConfiguration.toByteArray()
        if (this.debugMode) {
            val filename = "cosmetic ${getIdPrefix(cosmetic)}-${cosmetic.id} (${cosmetic.name}).json"
            val file = File(MantleConstants.modDirectory, "Cosmetics").resolve(filename)
            if (!file.parentFile.exists() && !file.parentFile.mkdirs()) {
                throw IllegalStateException("Failed to create parent directories for $filename!")
            }

            try {
                val json = modifiedConfiguration.parseJson()
                file.writeText(clientGson.toJson(json))
            } catch (e: Exception) {
                file.writeBytes(byteArray)
            }
        }

        // The model is cached only after parsing returns, so a throwing parse leaves no entry and
        // the next call tries again.
        return class_793.method_3437(InputStreamReader(ByteArrayInputStream(byteArray), StandardCharsets.UTF_8)).apply {
            this@CosmeticBakery.cachedDeserializedModels[cosmetic.id] = this
        }
    }

    fun bake(cosmetic: LoadedCosmetic, model: class_793): class_1087? {
        if (!this::loader.isInitialized) {
            throw IllegalStateException("Attempted to bake cosmetics without a model loader!")
        }

        if (!this.cachedModels.containsKey(cosmetic.entry.id)) {
            // A null texture identifier returns null without caching, so later calls retry.
            val identifier = CosmeticRegistry.createTexture(cosmetic) ?: return null
            val modelTexture = class_310.method_1551().method_1531().method_4619(identifier)
            // For any other texture type nothing is cached and the final lookup yields null.
            if (modelTexture is AnimatableTexture) {
                val sprite = CosmeticModelSprite(identifier, modelTexture)

                // The sprite getter ignores its argument, so every texture reference in the model
                // resolves to this one sprite.
                val bakedModel = model.method_4753(this.loader, { sprite }, class_1086.field_5350, identifier)
                this.cachedModels[cosmetic.entry.id] = bakedModel
                return bakedModel!!
            }
        }

        return this.cachedModels[cosmetic.entry.id]
    }
}
