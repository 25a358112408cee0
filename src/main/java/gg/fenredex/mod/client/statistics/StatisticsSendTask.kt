/*
 * Sends statistics and logs any Exception through Mantle.logger instead of letting it reach the
 * caller.
 */
package gg.fenredex.mod.client.statistics

import gg.fenredex.mod.client.Mantle

internal object StatisticsSendTask : () -> Unit {

    override fun invoke() {
        try {
            StatisticsManager.sendStatistics()
        } catch (e: Exception) {
            Mantle.logger.error("Failed to send statistics!", e)
        }
    }

}
