/*
 * Turns each entity of a collection result into a JSON object, in order, and appends it to a
 * caller-supplied array.
 */
package gg.fenredex.mod.client.statistics

import com.google.gson.JsonArray

import gg.fenredex.mod.client.entities.DataEntity
import gg.fenredex.mod.utils.buildJsonArray

import java.util.UUID

internal class DataEntityCollectionWriter(
    private val collection: StatisticsManager.DataEntityCollectionResult,
    private val isLargest: Boolean,
    private val largestList: List<DataEntity>,
    private val idx: Int,
    private val creativePlayers: List<UUID>
) : (JsonArray) -> Unit {
    override fun invoke(array: JsonArray) = collection.entities.forEach { entity ->
        val obj = entity.toJson()
        // The selected entity of the largest collection also carries the creative players
        if (isLargest && entity == largestList[idx])
            // idx must be a valid index into largestList whenever isLargest is true; the && skips
            // the lookup otherwise, and the match uses DataEntity equality.
            obj.add("c", buildJsonArray(CreativePlayersJsonWriter(creativePlayers)))

        array.add(obj)
    }
}
