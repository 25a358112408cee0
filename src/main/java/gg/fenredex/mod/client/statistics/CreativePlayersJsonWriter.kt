/*
 * Appends each creative player's UUID, as its string form and in list order, to a caller-supplied
 * JSON array.
 */
package gg.fenredex.mod.client.statistics

import com.google.gson.JsonArray

import java.util.UUID

internal class CreativePlayersJsonWriter(private val creativePlayers: List<UUID>) : (JsonArray) -> Unit {
    override fun invoke(array: JsonArray) = creativePlayers
        .map(UUID::toString)
        .forEach(array::add)
}
