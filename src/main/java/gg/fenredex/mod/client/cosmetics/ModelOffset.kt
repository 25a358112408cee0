/*
 * An x, y, z float triple, which ModelOffsetTypeAdapter stores as [x, y, z].
 */
package gg.fenredex.mod.client.cosmetics

data class ModelOffset(val x: Float, val y: Float, val z: Float)
