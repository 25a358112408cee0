/*
 * Holds an address string as its "url" data, stores it as a JSON primitive and reads it back the
 * same way, and run opens it with UDesktop.browse.
 */
package gg.fenredex.mod.client.notifications.actions

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import gg.essential.universal.UDesktop
import gg.fenredex.mod.client.notifications.NotificationAction
import org.apache.logging.log4j.LogManager
import java.net.URI

/**
 * Opens the address it carries in the browser.
 */
class UrlNotificationAction(url: String? = null) : NotificationAction<String?>("url", url) {
    override val serializedData: JsonElement?
        get() = data?.let { JsonPrimitive(it) }

    override fun deserialize(data: JsonElement?): String? =
        data?.takeIf { it.isJsonPrimitive }?.asString

    override fun withData(data: Any?) = UrlNotificationAction(data as String?)

    override fun run() {
        // With no address there is nothing to open, so run does nothing.
        val url = data ?: return
        // A malformed address makes URI.create throw, and that is caught and logged just like a
        // failed browse.
        try {
            UDesktop.browse(URI.create(url))
        } catch (error: Exception) {
            LogManager.getLogger().error("Failed to open $url", error)
        }
    }
}
