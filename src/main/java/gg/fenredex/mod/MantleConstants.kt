/*
 * Holds the mod's name, id and version, and works out its runtime flags and API base address from
 * two sources: the main attributes of the mod's own JAR manifest and JVM system properties. The
 * manifest map is read once, lazily, when the private flag fields below are first initialised.
 * Each public flag is true if its manifest attribute says so or, when property overrides are
 * enabled, if the matching system property does. The mod directory is looked up and created on
 * every access.
 */
package gg.fenredex.mod

import gg.fenredex.mod.utils.isDevelopmentEnvironment
import java.io.File
import java.net.URI
import java.util.jar.JarFile
import java.util.jar.Manifest
import org.apache.logging.log4j.LogManager

object MantleConstants {
    const val NAME = "Mantle"
    const val ID = "mantlegg"
    const val VERSION = "0.10.2"

    private val logger = LogManager.getLogger()

    /**
     * Null when the class was not loaded from a JAR, the JAR has no manifest, or any step throws;
     * every reader then falls back to its default.
     */
    private val selfAttributes by lazy {
        try {
            // Reads this mod's attributes for information like
            // whether this is a dev build or not.
            val clazz = MantleConstants::class.java
            val codeSource = clazz.protectionDomain.codeSource

            if (codeSource != null) {
                // A location such as jar:file:/mods/x.jar!/ becomes /mods/x.jar, because both
                // prefixes are removed and everything from the first ! on is dropped.
                val jarUrl = codeSource.location.toURI().toString()
                    .removePrefix("jar:")
                    .removePrefix("file:")
                    .split("!")
                    .firstOrNull() ?: return@lazy null

                // The address is percent-encoded; the file's path is its decoded form
                val file = File(URI("file:$jarUrl").path)
                if (file.exists() && file.extension == "jar") {
                    val jar = JarFile(file)
                    val manifest = jar.manifest ?: run {
                        logger.info("Mod's manifest is empty! Not reading environment properties.")
                        jar.close()

                        return@lazy null
                    }

                    // The JAR is closed on both paths, and the Manifest has already been parsed,
                    // so its attributes can still be read after closing.
                    jar.close()

                    logger.info("Successfully loaded environment properties from Mantle's JAR file!")

                    manifest.createMap()
                } else {
                    null
                }
            } else {
                logger.info("Mod's codesource was null, not reading environment properties.")
                null
            }
        } catch (e: Exception) {
            logger.error("Failed to read environment properties!", e)
            null
        }
    }

    private fun Manifest.createMap(): Map<String, String> {
        return mainAttributes.map { it.key.toString() to it.value.toString() }.toMap()
    }

    /**
     * Always true in a development environment. Otherwise the manifest attribute decides, and a
     * missing attribute or unreadable manifest leaves it true.
     */
    private val PROPS_ENABLED = if(!isDevelopmentEnvironment()) selfAttributes?.get("Mantle-Props-Enabled")?.toBoolean() ?: true else true
    private val DEBUG_MODE = selfAttributes?.get("Mantle-Debug")?.toBoolean() ?: false
    private val DEV_MODE = selfAttributes?.get("Mantle-Dev")?.toBoolean() ?: false
    private val TESTER_MODE = selfAttributes?.get("Mantle-Tester")?.toBoolean() ?: false
    private val BASE_URL = selfAttributes?.get("Mantle-BaseUrl") ?: "https://api.fenredex.gg"

    /**
     * The system property is read again on every access, so changing it at runtime takes effect.
     * An absent property gives null, which toBoolean turns into false.
     */
    @JvmStatic
    val debugMode: Boolean get() = DEBUG_MODE || (PROPS_ENABLED && System.getProperty("mantle.debug").toBoolean())

    @JvmStatic
    val devMode: Boolean get() = DEV_MODE || (PROPS_ENABLED && System.getProperty("mantle.dev").toBoolean())

    @JvmStatic
    val testerMode: Boolean get() = TESTER_MODE || (PROPS_ENABLED && System.getProperty("mantle.tester").toBoolean())

    /**
     * Computed once. When overrides are enabled the system property wins and loses one trailing
     * slash, while the manifest or default value is used unchanged.
     */
    @JvmStatic
    val baseUrl = if(PROPS_ENABLED) System.getProperty("mantle.baseurl", BASE_URL).removeSuffix("/") else BASE_URL

    @JvmStatic
    val modDirectory: File
        get() {
            val modDirectory = File(System.getProperty("user.dir"), ID)

            // Throws when the folder is missing and cannot be created, or when a non-directory
            // already sits at that path.
            if ((!modDirectory.exists() && !modDirectory.mkdirs()) || !modDirectory.isDirectory) {
                throw RuntimeException("Failed to create mod directory")
            }

            return modDirectory
        }
}
