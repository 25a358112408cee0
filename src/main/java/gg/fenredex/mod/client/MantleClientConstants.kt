/*
 * Connection settings for the client, each of which can be overridden by a JVM system property.
 */
package gg.fenredex.mod.client

object MantleClientConstants {
    private const val LOCAL_SERVER_PORT = 47318
    private const val SESSION_SERVER_URL = "https://sessionserver.mojang.com"

    @JvmStatic
    val localServerPort = System.getProperty("mantle.localport")?.toIntOrNull() ?: LOCAL_SERVER_PORT

    @JvmStatic
    val localServerUri = "ws://localhost:$localServerPort"

    @JvmStatic
    val sessionServerUrl = System.getProperty("mantle.sessionserver", SESSION_SERVER_URL).removeSuffix("/")
}
