package gg.fenredex.mod.client.notifications

import com.google.gson.JsonElement

/**
 * An action run when a notification is clicked. Actions are known by their [type]; the registered instance of a type
 * carries no data, and [withData] makes one that does.
 */
abstract class NotificationAction<T>(
    val type: String,
    val data: T? = null,
) {
    abstract val serializedData: JsonElement?

    abstract fun deserialize(data: JsonElement?): T

    abstract fun withData(data: Any?): NotificationAction<T>

    abstract fun run()

    override fun equals(other: Any?) = other is NotificationAction<*> && other.type == type

    override fun hashCode() = type.hashCode()
}
