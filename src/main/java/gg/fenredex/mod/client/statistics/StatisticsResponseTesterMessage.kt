/*
 * Prints the statistics server's response status code and body text, or null when there is no
 * body.
 */
package gg.fenredex.mod.client.statistics

import gg.fenredex.mod.utils.TesterEnvironment

import okhttp3.Response

internal class StatisticsResponseTesterMessage(private val response: Response) : () -> Unit {

    override fun invoke() =
        TesterEnvironment.print("Response from stats server: (${response.code} | ${response.body?.string()})")

}
