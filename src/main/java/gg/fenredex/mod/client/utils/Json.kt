/*
 * Holds a single Gson instance for the client, with custom handling for timestamps, rarities,
 * model attachments and offsets, cosmetics and wardrobe items.
 */
package gg.fenredex.mod.client.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import gg.fenredex.mod.client.cosmetics.BaseCosmetic
import gg.fenredex.mod.client.cosmetics.BaseCosmeticDeserializer
import gg.fenredex.mod.client.cosmetics.ModelAttachment
import gg.fenredex.mod.client.cosmetics.ModelAttachmentTypeAdapter
import gg.fenredex.mod.client.cosmetics.ModelOffset
import gg.fenredex.mod.client.cosmetics.ModelOffsetTypeAdapter
import gg.fenredex.mod.client.user.BaseWardrobeItem
import gg.fenredex.mod.client.user.BaseWardrobeItemDeserializer
import java.time.Instant

/**
 * Each adapter applies only to the exact class it is registered for, not to subclasses; pretty
 * printing only affects serialized output.
 */
val clientGson: Gson = GsonBuilder()
    .registerTypeAdapter(Instant::class.java, InstantReader)
    .registerTypeAdapter(Rarity::class.java, RarityDeserializer)
    .registerTypeAdapter(ModelAttachment::class.java, ModelAttachmentTypeAdapter)
    .registerTypeAdapter(ModelOffset::class.java, ModelOffsetTypeAdapter)
    .registerTypeAdapter(BaseCosmetic::class.java, BaseCosmeticDeserializer)
    .registerTypeAdapter(BaseWardrobeItem::class.java, BaseWardrobeItemDeserializer)
    .setPrettyPrinting()
    .create()
