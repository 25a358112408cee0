/*
 * Fills the statistics JSON object with the collector's current server name, the game version, and
 * then one array per entity collection under its type's jsonKey, each built by
 * DataEntityCollectionWriter. The writer passes largestList, idx and the creative players to that
 * writer unchanged, together with whether the collection is the largest.
 */
package gg.fenredex.mod.client.statistics

import com.google.gson.JsonObject

import gg.fenredex.mod.client.entities.DataEntity
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonArray
import gg.fenredex.mod.utils.gameVersion

import java.util.UUID

internal class StatisticsJsonWriter(
    private val entities: List<StatisticsManager.DataEntityCollectionResult>,
    private val largestList: List<DataEntity>,
    private val idx: Int,
    private val creativePlayers: List<UUID>
) : (JsonObject) -> Unit {
    override fun invoke(jsonObject: JsonObject) {
        val collector = StatisticsManager.collector
        jsonObject.add("serverName", collector.currentServerName)
        jsonObject.add("minecraftVersion", gameVersion)

        entities.forEach { collection ->
            val isLargest = collection.entities == largestList
            jsonObject.add(
                collection.type.jsonKey,
                buildJsonArray(
                    DataEntityCollectionWriter(
                        collection,
                        isLargest,
                        largestList,
                        idx,
                        creativePlayers
                    )
                )
            )
        }
    }
}
