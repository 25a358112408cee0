// Stand-in for Elementa's UIComponent and UIConstraints, written from Mantle's calls: a component tree laid out by its constraints.
package gg.essential.elementa

import gg.essential.elementa.components.Window
import gg.essential.elementa.constraints.ColorConstraint
import gg.essential.elementa.constraints.ConstantColorConstraint
import gg.essential.elementa.constraints.HeightConstraint
import gg.essential.elementa.constraints.PixelConstraint
import gg.essential.elementa.constraints.WidthConstraint
import gg.essential.elementa.constraints.XConstraint
import gg.essential.elementa.constraints.YConstraint
import gg.essential.elementa.constraints.animation.AnimatingConstraints
import gg.essential.elementa.constraints.animation.settle
import gg.essential.elementa.effects.Effect
import gg.essential.elementa.events.UIClickEvent
import gg.essential.elementa.font.DefaultFontProvider
import gg.essential.elementa.font.FontProvider
import gg.essential.elementa.utils.ObservableList
import gg.essential.universal.UMatrixStack
import gg.essential.universal.UMouse
import java.awt.Color
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

enum class ElementaVersion { V5 }

open class UIConstraints {
    open var x: XConstraint = PixelConstraint({ 0f })
    open var y: YConstraint = PixelConstraint({ 0f })
    open var width: WidthConstraint = PixelConstraint({ 0f })
    open var height: HeightConstraint = PixelConstraint({ 0f })
    open var color: ColorConstraint = ConstantColorConstraint(Color.WHITE)
    open var fontProvider: FontProvider = DefaultFontProvider

    internal fun settleAnimations() {
        x = settle(x) as XConstraint
        y = settle(y) as YConstraint
        width = settle(width) as WidthConstraint
        height = settle(height) as HeightConstraint
        color = settle(color) as ColorConstraint
    }
}

abstract class UIComponent {
    /**
     * Nullable here, so hide and unhide quietly return for a component without a parent; in
     * Elementa parent is lateinit, and reading it before the component is added throws
     * UninitializedPropertyAccessException.
     */
    var parent: UIComponent? = null
    val children = ObservableList<UIComponent>(CopyOnWriteArrayList())
    open var constraints = UIConstraints()
    private val effects = CopyOnWriteArrayList<Effect>()
    private var hiddenIndex = -1
    private var hovered = false

    private val clickListeners = CopyOnWriteArrayList<(UIComponent, UIClickEvent) -> Unit>()
    private val releaseListeners = CopyOnWriteArrayList<UIComponent.() -> Unit>()
    private val dragListeners = CopyOnWriteArrayList<UIComponent.(Float, Float, Int) -> Unit>()
    private val enterListeners = CopyOnWriteArrayList<UIComponent.(UIComponent) -> Unit>()
    private val leaveListeners = CopyOnWriteArrayList<UIComponent.(UIComponent) -> Unit>()

    private class Timer(val interval: Long, var next: Long, val repeat: Boolean, val callback: (Int) -> Unit)
    private val timers = ConcurrentHashMap<Int, Timer>()

    val color: Color
        get() = constraints.color.getColor(this)

    var x: XConstraint
        get() = constraints.x
        set(value) { constraints.x = value }

    open fun getLeft(): Float = constraints.x.getXPosition(this)
    open fun getTop(): Float = constraints.y.getYPosition(this)
    open fun getWidth(): Float = constraints.width.getWidth(this)
    open fun getHeight(): Float = constraints.height.getHeight(this)
    fun getRight(): Float = getLeft() + getWidth()
    fun getBottom(): Float = getTop() + getHeight()

    open fun isPointInside(x: Float, y: Float): Boolean = x >= getLeft() && x < getRight() && y >= getTop() && y < getBottom()

    open fun isHovered(): Boolean {
        val x = UMouse.Scaled.x.toFloat()
        val y = UMouse.Scaled.y.toFloat()
        return isPointInside(x, y) && generateSequence(parent) { it.parent }.all { !it.clipsChildren || it.isPointInside(x, y) }
    }

    internal open val clipsChildren = false

    open fun addChild(component: UIComponent): UIComponent {
        component.parent = this
        children.add(component)
        return this
    }

    fun removeChild(component: UIComponent): UIComponent {
        children.remove(component)
        return this
    }

    fun clearChildren(): UIComponent {
        children.clear()
        return this
    }

    fun hide(instantly: Boolean = false) {
        val parent = parent ?: return
        if (!instantly) return Window.enqueueRenderOperation { hide(true) }
        val index = parent.children.indexOf(this)
        if (index == -1) return
        hiddenIndex = index
        parent.children.removeAt(index)
    }

    fun unhide(useLastPosition: Boolean = true) {
        val siblings = (parent ?: return).children
        if (this in siblings) return
        if (useLastPosition && hiddenIndex in 0..siblings.size) siblings.add(hiddenIndex, this) else siblings.add(this)
    }

    fun makeAnimation(): AnimatingConstraints = AnimatingConstraints(this, constraints)

    fun animateTo(constraints: AnimatingConstraints) {
        this.constraints = constraints
    }

    fun enableEffect(effect: Effect): UIComponent {
        effect.bindComponent(this)
        effects.add(effect)
        return this
    }

    fun startTimer(interval: Long, delay: Long = 0, callback: (Int) -> Unit): Int {
        val id = nextTimerId.incrementAndGet()
        timers[id] = Timer(interval, System.currentTimeMillis() + delay + interval, true, callback)
        return id
    }

    fun startTimer(interval: Int, delay: Long = 0, callback: (Int) -> Unit): Int = startTimer(interval.toLong(), delay, callback)

    fun stopTimer(id: Int) {
        timers.remove(id)
    }

    fun startDelay(delay: Long, callback: () -> Unit): Int {
        val id = nextTimerId.incrementAndGet()
        timers[id] = Timer(0, System.currentTimeMillis() + delay, false) { callback() }
        return id
    }

    fun stopDelay(id: Int) {
        timers.remove(id)
    }

    @JvmName("onMouseClickEvent")
    fun onMouseClick(listener: UIComponent.(UIClickEvent) -> Unit): UIComponent = apply { clickListeners.add(listener) }

    fun onMouseClick(listener: UIComponent.(UIComponent, UIClickEvent) -> Unit): UIComponent = apply { clickListeners.add { c, e -> c.listener(c, e) } }

    fun onMouseRelease(listener: UIComponent.() -> Unit): UIComponent = apply { releaseListeners.add(listener) }

    fun onMouseDrag(listener: UIComponent.(mouseX: Float, mouseY: Float, button: Int) -> Unit): UIComponent = apply { dragListeners.add(listener) }

    fun onMouseEnter(listener: UIComponent.(UIComponent) -> Unit): UIComponent = apply { enterListeners.add(listener) }

    fun onMouseLeave(listener: UIComponent.(UIComponent) -> Unit): UIComponent = apply { leaveListeners.add(listener) }

    open fun beforeDraw(matrixStack: UMatrixStack) {
        effects.forEach { it.beforeDraw(matrixStack) }
    }

    open fun afterDraw(matrixStack: UMatrixStack) {
        effects.forEach { it.afterDraw(matrixStack) }
    }

    open fun draw(matrixStack: UMatrixStack) {
        children.forEach { it.draw(matrixStack) }
        afterDraw(matrixStack)
    }

    internal open fun animationFrame() {
        constraints.settleAnimations()
        val now = System.currentTimeMillis()
        timers.forEach { (id, timer) ->
            if (now < timer.next) return@forEach
            if (timer.repeat) timer.next = now + timer.interval else timers.remove(id)
            timer.callback(id)
        }
        children.forEach { it.animationFrame() }
    }

    internal open fun mouseScrolled(delta: Double): Boolean = false

    internal fun hitTest(x: Float, y: Float): UIComponent =
        children.lastOrNull { it.isPointInside(x, y) }?.hitTest(x, y) ?: this

    internal fun window(): Window? = generateSequence(this) { it.parent }.firstOrNull { it is Window } as Window?

    internal fun updateHover() {
        val now = isHovered()
        if (now != hovered) {
            hovered = now
            (if (now) enterListeners else leaveListeners).forEach { it(this, this) }
        }
        children.forEach { it.updateHover() }
    }

    internal fun fireClick(x: Float, y: Float, button: Int) {
        for (component in generateSequence(this) { it.parent }) {
            val event = UIClickEvent(x, y, button, this, component)
            for (listener in component.clickListeners) {
                listener(component, event)
                if (event.propagationStopped) return
            }
        }
    }

    internal fun fireRelease() {
        generateSequence(this) { it.parent }.forEach { c -> c.releaseListeners.forEach { it(c) } }
    }

    internal fun fireDrag(x: Float, y: Float, button: Int) {
        generateSequence(this) { it.parent }.forEach { c -> c.dragListeners.forEach { it(c, x - c.getLeft(), y - c.getTop(), button) } }
    }

    private companion object {
        val nextTimerId = AtomicInteger()
    }
}
