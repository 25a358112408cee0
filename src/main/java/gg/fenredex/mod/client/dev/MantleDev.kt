/*
 * Logs a dev-mode notice when MantleConstants.devMode is set and otherwise does nothing.
 */
package gg.fenredex.mod.client.dev

import gg.fenredex.mod.MantleConstants

import org.apache.logging.log4j.LogManager

object MantleDev {
    private val logger = LogManager.getLogger("Mantle Dev")

    fun maybeSetupDev() {
        if (!MantleConstants.devMode) return

        logger.info("Dev mode is enabled!")
    }
}
