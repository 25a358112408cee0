/*
 * Contract for entities that write themselves to JSON and can be ordered against one another.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject

interface DataEntity : Comparable<DataEntity> {
    fun toJson(): JsonObject
}
