/*
 * A Gson adapter that writes a ModelAttachment as its enum name.
 */
package gg.fenredex.mod.client.cosmetics

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type
import java.util.Locale

object ModelAttachmentTypeAdapter : JsonSerializer<ModelAttachment>, JsonDeserializer<ModelAttachment> {
    override fun serialize(value: ModelAttachment, type: Type, ctx: JsonSerializationContext): JsonElement =
        JsonPrimitive(value.name)

    /**
     * Upper-casing with Locale.US lets "left_arm" read as LEFT_ARM under any default locale;
     * unknown names make valueOf throw IllegalArgumentException.
     */
    override fun deserialize(json: JsonElement, type: Type, ctx: JsonDeserializationContext): ModelAttachment =
        ModelAttachment.valueOf(json.asString.uppercase(Locale.US))
}
