/*
 * Detects optional mods by looking up a marker class through Mantle's class loader without
 * initializing it, returning false when the class is absent.
 */
package gg.fenredex.mod.utils

import gg.fenredex.mod.client.Mantle

fun hasOptifine(): Boolean {
    return try {
        Class.forName("optifine.OptiFineTweaker", false, Mantle::class.java.classLoader)
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}

fun hasEssential(): Boolean {
    return try {
        Class.forName("gg.essential.api.EssentialAPI", false, Mantle::class.java.classLoader)
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
