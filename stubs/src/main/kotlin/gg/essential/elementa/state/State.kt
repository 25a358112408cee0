// Stand-in for Elementa's State and BasicState, written from Mantle's calls: a value whose listeners hear each set, and mapped views of it.
package gg.essential.elementa.state

import gg.essential.elementa.constraints.BasicColorConstraint
import gg.essential.elementa.constraints.ColorConstraint
import gg.essential.elementa.constraints.PixelConstraint
import java.awt.Color
import java.util.concurrent.CopyOnWriteArrayList

abstract class State<T> {
    private val listeners = CopyOnWriteArrayList<(T) -> Unit>()

    abstract fun get(): T

    abstract fun set(value: T)

    fun onSetValue(listener: (T) -> Unit): () -> Unit {
        listeners.add(listener)
        return { listeners.remove(listener) }
    }

    protected fun notifyListeners(value: T) = listeners.forEach { it(value) }

    fun <U> map(mapper: (T) -> U): State<U> = BasicState(mapper(get())).also { mapped -> onSetValue { mapped.set(mapper(it)) } }
}

open class BasicState<T>(private var value: T) : State<T>() {
    override fun get(): T = value

    override fun set(value: T) {
        this.value = value
        notifyListeners(value)
    }

    fun set(mapper: (T) -> T) = set(mapper(value))
}

fun State<Float>.pixels(alignOpposite: Boolean = false, alignOutside: Boolean = false) = PixelConstraint({ get() }, alignOpposite, alignOutside)

fun State<Color>.toConstraint(): ColorConstraint = BasicColorConstraint { get() }
