package gg.fenredex.mod.client.notifications

/**
 * A notification with a title, a message, how long it is shown (in milliseconds) and an optional action run on click.
 */
data class Notification(
    val title: String,
    val message: String,
    val duration: Long = 5000,
    val action: NotificationAction<*>? = null,
)
