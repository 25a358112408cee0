package gg.fenredex.mod.client.statistics

import gg.fenredex.mod.client.Mantle

internal object StatisticsManagerInitializeClosure1x1 : () -> Unit {

    override fun invoke() {
        try {
            StatisticsManager.sendStatistics()
        } catch (e: Exception) {
            Mantle.logger.error("Failed to send statistics!", e)
        }
    }

}
