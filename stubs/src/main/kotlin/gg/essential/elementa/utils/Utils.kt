// Stand-in for Elementa's utils (ObservableList, ObservableRemoveEvent, ResourceCache, withAlpha), written from Mantle's calls.
@file:Suppress("DEPRECATION")

package gg.essential.elementa.utils

import java.awt.Color
import java.awt.image.BufferedImage
import java.util.Observable

fun Color.withAlpha(alpha: Int): Color = Color(red, green, blue, alpha)

class ObservableRemoveEvent(val element: IndexedValue<Any?>)

/**
 * Only removals notify observers here, and clear sends one remove per element; Elementa also
 * reports additions and sends a single clear event.
 */
class ObservableList<T>(private val list: MutableList<T>) : Observable(), MutableList<T> by list {
    private fun removed(index: Int, element: T) {
        setChanged()
        notifyObservers(ObservableRemoveEvent(IndexedValue(index, element)))
    }

    override fun removeAt(index: Int): T = list.removeAt(index).also { removed(index, it) }

    override fun remove(element: T): Boolean {
        val index = list.indexOf(element)
        if (index == -1) return false
        removeAt(index)
        return true
    }

    override fun clear() {
        while (list.isNotEmpty()) removeAt(list.lastIndex)
    }
}

class ResourceCache(private val capacity: Int = 50) {
    private val images = object : LinkedHashMap<String, BufferedImage>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, BufferedImage>?) = size > capacity
    }

    @Synchronized
    internal fun getOrLoad(path: String, load: () -> BufferedImage): BufferedImage = images.getOrPut(path, load)
}
