// Stand-in for Elementa's constraints, written from Mantle's calls: each computes a position, size or colour from the component tree.
package gg.essential.elementa.constraints

import gg.essential.elementa.UIComponent
import gg.essential.elementa.constraints.resolution.ConstraintVisitor
import java.awt.Color
import kotlin.math.max

enum class ConstraintType { X, Y, WIDTH, HEIGHT, COLOR }

interface SuperConstraint<T> {
    var cachedValue: T
    var recalculate: Boolean
    var constrainTo: UIComponent?
    fun visitImpl(visitor: ConstraintVisitor, type: ConstraintType)
    fun pauseIfSupported() {}
    fun resumeIfSupported() {}
}

interface XConstraint : SuperConstraint<Float> { fun getXPosition(component: UIComponent): Float }
interface YConstraint : SuperConstraint<Float> { fun getYPosition(component: UIComponent): Float }
interface WidthConstraint : SuperConstraint<Float> { fun getWidth(component: UIComponent): Float }
interface HeightConstraint : SuperConstraint<Float> { fun getHeight(component: UIComponent): Float }
interface ColorConstraint : SuperConstraint<Color> { fun getColor(component: UIComponent): Color }

internal fun SuperConstraint<Float>.evaluate(component: UIComponent, type: ConstraintType): Float = when (type) {
    ConstraintType.X -> (this as XConstraint).getXPosition(component)
    ConstraintType.Y -> (this as YConstraint).getYPosition(component)
    ConstraintType.WIDTH -> (this as WidthConstraint).getWidth(component)
    else -> (this as HeightConstraint).getHeight(component)
}

internal val ConstraintType.horizontal get() = this == ConstraintType.X || this == ConstraintType.WIDTH
internal val ConstraintType.size get() = this == ConstraintType.WIDTH || this == ConstraintType.HEIGHT
internal val ConstraintType.sizeType get() = if (horizontal) ConstraintType.WIDTH else ConstraintType.HEIGHT
internal fun UIComponent.start(horizontal: Boolean) = if (horizontal) getLeft() else getTop()
internal fun UIComponent.extent(horizontal: Boolean) = if (horizontal) getWidth() else getHeight()

abstract class FloatConstraint : XConstraint, YConstraint, WidthConstraint, HeightConstraint {
    override var cachedValue = 0f
    override var recalculate = true
    override var constrainTo: UIComponent? = null

    override fun visitImpl(visitor: ConstraintVisitor, type: ConstraintType) {}

    protected abstract fun compute(component: UIComponent, type: ConstraintType): Float

    protected fun reference(component: UIComponent): UIComponent? = constrainTo ?: component.parent

    private fun get(component: UIComponent, type: ConstraintType): Float {
        val key = Triple(this, component, type)
        val active = resolving.get()
        if (!active.add(key)) return 0f
        try {
            // The value is computed on every call: recalculate is set but never checked, whereas
            // Elementa returns cachedValue until the constraint is marked for recalculation.
            return compute(component, type).also { cachedValue = it; recalculate = false }
        } finally {
            active.remove(key)
        }
    }

    override fun getXPosition(component: UIComponent) = get(component, ConstraintType.X)
    override fun getYPosition(component: UIComponent) = get(component, ConstraintType.Y)
    override fun getWidth(component: UIComponent) = get(component, ConstraintType.WIDTH)
    override fun getHeight(component: UIComponent) = get(component, ConstraintType.HEIGHT)

    private companion object {
        val resolving: ThreadLocal<HashSet<Triple<Any, UIComponent, ConstraintType>>> = ThreadLocal.withInitial { HashSet() }
    }
}

class PixelConstraint internal constructor(
    private val value: () -> Float,
    private val alignOpposite: Boolean = false,
    private val alignOutside: Boolean = false,
) : FloatConstraint() {
    override fun compute(component: UIComponent, type: ConstraintType): Float {
        val v = value()
        if (type.size) return v
        val h = type.horizontal
        val ref = reference(component)
        val start = ref?.start(h) ?: 0f
        val end = { start + (ref?.extent(h) ?: 0f) }
        return when {
            alignOpposite && alignOutside -> end() + v
            alignOpposite -> end() - v - component.extent(h)
            alignOutside -> start - v - component.extent(h)
            else -> start + v
        }
    }
}

class RelativeConstraint(private val value: Float) : FloatConstraint() {
    override fun compute(component: UIComponent, type: ConstraintType): Float {
        val ref = reference(component) ?: return 0f
        val amount = ref.extent(type.horizontal) * value
        return if (type.size) amount else ref.start(type.horizontal) + amount
    }
}

class CenterConstraint : FloatConstraint() {
    override fun compute(component: UIComponent, type: ConstraintType): Float {
        val h = type.horizontal
        val ref = reference(component) ?: return 0f
        return if (type.size) ref.extent(h) / 2 else ref.start(h) + (ref.extent(h) - component.extent(h)) / 2
    }
}

open class SiblingConstraint(private val padding: Float = 0f, private val alignOpposite: Boolean = false) : FloatConstraint() {
    override fun compute(component: UIComponent, type: ConstraintType): Float {
        val h = type.horizontal
        val parent = component.parent ?: return 0f
        if (type.size) return parent.extent(h)
        val sibling = parent.children.getOrNull(parent.children.indexOf(component) - 1)
        return when {
            sibling == null && alignOpposite -> parent.start(h) + parent.extent(h) - component.extent(h)
            sibling == null -> parent.start(h)
            alignOpposite -> sibling.start(h) - padding - component.extent(h)
            else -> sibling.start(h) + sibling.extent(h) + padding
        }
    }
}

class ChildBasedSizeConstraint(private val padding: Float = 0f) : FloatConstraint() {
    override fun compute(component: UIComponent, type: ConstraintType): Float {
        val h = type.horizontal
        if (!type.size) return reference(component)?.start(h) ?: 0f
        val children = component.children
        return children.sumOf { it.extent(h).toDouble() }.toFloat() + padding * (children.size - 1).coerceAtLeast(0)
    }
}

class ChildBasedMaxSizeConstraint : FloatConstraint() {
    override fun compute(component: UIComponent, type: ConstraintType): Float {
        val h = type.horizontal
        if (!type.size) return reference(component)?.start(h) ?: 0f
        return component.children.maxOfOrNull { it.extent(h) } ?: 0f
    }
}

class FillConstraint(private val useSiblings: Boolean = true) : FloatConstraint() {
    override fun compute(component: UIComponent, type: ConstraintType): Float {
        val h = type.horizontal
        val ref = reference(component) ?: return 0f
        if (!type.size) return ref.start(h)
        return if (useSiblings) ref.extent(h) - ref.children.filter { it !== component }.sumOf { it.extent(h).toDouble() }.toFloat()
        else ref.start(h) + ref.extent(h) - component.start(h)
    }
}

class BasicConstraint(private val calculator: (UIComponent) -> Float) : FloatConstraint() {
    override fun compute(component: UIComponent, type: ConstraintType) = calculator(component)
}

class AdditiveConstraint(private val first: SuperConstraint<Float>, private val second: SuperConstraint<Float>) : FloatConstraint() {
    override fun compute(component: UIComponent, type: ConstraintType) =
        first.evaluate(component, type) + second.evaluate(component, type.sizeType)
}

class SubtractiveConstraint(private val first: SuperConstraint<Float>, private val second: SuperConstraint<Float>) : FloatConstraint() {
    override fun compute(component: UIComponent, type: ConstraintType) =
        first.evaluate(component, type) - second.evaluate(component, type.sizeType)
}

class CoerceAtLeastConstraint(private val first: SuperConstraint<Float>, private val second: SuperConstraint<Float>) : FloatConstraint() {
    override fun compute(component: UIComponent, type: ConstraintType) =
        max(first.evaluate(component, type), second.evaluate(component, type))
}

open class BasicColorConstraint(private val calculator: (UIComponent) -> Color) : ColorConstraint {
    override var cachedValue: Color = Color.WHITE
    override var recalculate = true
    override var constrainTo: UIComponent? = null

    override fun visitImpl(visitor: ConstraintVisitor, type: ConstraintType) {}

    /**
     * This is also recomputed on each call, unlike Elementa's cached colour.
     */
    override fun getColor(component: UIComponent): Color = calculator(constrainTo ?: component).also { cachedValue = it }
}

class ConstantColorConstraint(color: Color) : BasicColorConstraint({ color })

class InheritedColorConstraint : BasicColorConstraint({ it.parent?.color ?: Color.WHITE })
