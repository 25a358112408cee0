/*
 * Prints the statistics JSON about to be sent, through TesterEnvironment.
 */
package gg.fenredex.mod.client.statistics

import com.google.gson.JsonObject

import gg.fenredex.mod.utils.TesterEnvironment

internal class StatisticsRequestTesterMessage(private val json: JsonObject) : () -> Unit {

    override fun invoke() = TesterEnvironment.print("Sending JSON to stats server: $json")

}
