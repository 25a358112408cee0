/*
 * Converts item and block registry identifiers into dotted keys and short material ids. Each item
 * or block is looked up in its registry to get its identifier. mantle$toShortTranslationKey then
 * drops the namespace only when it equals DEFAULT_IDENTIFIER_NAMESPACE. For example, "minecraft"
 * and "stone" give "stone", while "foo" and "bar" give "foo.bar".
 */
package gg.fenredex.mod.utils

import net.minecraft.class_1799
import net.minecraft.class_2248
import net.minecraft.class_2378
import net.minecraft.class_2960

const val DEFAULT_IDENTIFIER_NAMESPACE = "minecraft"

internal fun class_2960.`mantle$toTranslationKey`() = method_12836() + '.' + method_12832()

// Vanilla identifiers drop their namespace
internal fun class_2960.`mantle$toShortTranslationKey`() = if (method_12836() == DEFAULT_IDENTIFIER_NAMESPACE) method_12832() else `mantle$toTranslationKey`()

fun class_1799.getMaterialNamespace(): String? = class_2378.field_11142.method_10221(this.method_7909()).method_12836()

fun class_2248.getMaterialNamespace(): String? = class_2378.field_11146.method_10221(this).method_12836()

fun class_1799.toMaterialId(): String {
    val id = class_2378.field_11142.method_10221(this.method_7909())
    return id.`mantle$toShortTranslationKey`()
}

/**
 * Compares only the path, so an item named "air" in any namespace counts.
 */
fun class_1799.isAir(): Boolean {
    return class_2378.field_11142.method_10221(this.method_7909()).method_12832() == "air"
}

fun class_2248.toMaterialId(metadata: Int): String {
    val id = class_2378.field_11146.method_10221(this)
    return id.`mantle$toShortTranslationKey`()
}
