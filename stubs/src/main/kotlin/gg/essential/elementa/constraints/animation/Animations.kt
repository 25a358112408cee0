// Stand-in for Elementa's animations, written from Mantle's calls: constraints that ease to a target as time passes.
package gg.essential.elementa.constraints.animation

import gg.essential.elementa.UIComponent
import gg.essential.elementa.UIConstraints
import gg.essential.elementa.constraints.BasicColorConstraint
import gg.essential.elementa.constraints.ColorConstraint
import gg.essential.elementa.constraints.ConstraintType
import gg.essential.elementa.constraints.FloatConstraint
import gg.essential.elementa.constraints.SuperConstraint
import gg.essential.elementa.constraints.WidthConstraint
import gg.essential.elementa.constraints.XConstraint
import gg.essential.elementa.constraints.evaluate
import java.awt.Color
import kotlin.math.pow

interface AnimationStrategy {
    fun getValue(totalPercentComplete: Float): Float
}

/**
 * Only four easing curves exist here, while Elementa's Animations enum offers many more, such as
 * IN_QUAD and OUT_BOUNCE.
 */
enum class Animations : AnimationStrategy {
    LINEAR {
        override fun getValue(totalPercentComplete: Float) = totalPercentComplete
    },
    OUT_EXP {
        override fun getValue(totalPercentComplete: Float) =
            if (totalPercentComplete >= 1f) 1f else 1f - 2f.pow(-10f * totalPercentComplete)
    },
    OUT_QUART {
        override fun getValue(totalPercentComplete: Float) = 1f - (1f - totalPercentComplete).pow(4)
    },
    IN_OUT_EXP {
        override fun getValue(totalPercentComplete: Float) = when {
            totalPercentComplete <= 0f -> 0f
            totalPercentComplete >= 1f -> 1f
            totalPercentComplete < 0.5f -> 2f.pow(20f * totalPercentComplete - 10f) / 2f
            else -> (2f - 2f.pow(-20f * totalPercentComplete + 10f)) / 2f
        }
    },
}

/**
 * Progress comes from wall-clock milliseconds, unlike Elementa, whose animations advance by
 * counted animation frames: here a 0.5 s animation with no delay reports progress 1 once 500 ms
 * pass, even if no frame was drawn.
 */
internal class AnimationClock(private val strategy: AnimationStrategy, private val time: Float, private val delay: Float) {
    private var start = System.currentTimeMillis()
    private var pausedAt = -1L

    private val elapsed: Float
        get() = ((if (pausedAt >= 0) pausedAt else System.currentTimeMillis()) - start) / 1000f - delay

    val done: Boolean
        get() = pausedAt < 0 && elapsed >= time

    fun progress(): Float = strategy.getValue(if (time <= 0f) (if (elapsed >= 0f) 1f else 0f) else (elapsed / time).coerceIn(0f, 1f))

    fun pause() {
        if (pausedAt < 0) pausedAt = System.currentTimeMillis()
    }

    fun resume() {
        if (pausedAt < 0) return
        start += System.currentTimeMillis() - pausedAt
        pausedAt = -1
    }
}

internal class FloatAnimation(
    val clock: AnimationClock,
    var from: SuperConstraint<Float>,
    val to: SuperConstraint<Float>,
    val owner: AnimatingConstraints,
) : FloatConstraint() {
    override fun compute(component: UIComponent, type: ConstraintType): Float {
        val start = from.evaluate(component, type)
        return start + (to.evaluate(component, type) - start) * clock.progress()
    }

    override fun pauseIfSupported() = clock.pause()
    override fun resumeIfSupported() = clock.resume()
}

internal class ColorAnimation(
    val clock: AnimationClock,
    var from: ColorConstraint,
    val to: ColorConstraint,
    val owner: AnimatingConstraints,
) : BasicColorConstraint({ Color.WHITE }) {
    override fun getColor(component: UIComponent): Color {
        val a = from.getColor(component)
        val b = to.getColor(component)
        val p = clock.progress()
        fun mix(x: Int, y: Int) = (x + (y - x) * p).toInt().coerceIn(0, 255)
        return Color(mix(a.red, b.red), mix(a.green, b.green), mix(a.blue, b.blue), mix(a.alpha, b.alpha))
    }

    override fun pauseIfSupported() = clock.pause()
    override fun resumeIfSupported() = clock.resume()
}

@Suppress("UNCHECKED_CAST")
internal fun <T> settle(constraint: SuperConstraint<T>): SuperConstraint<T> = when (constraint) {
    is FloatAnimation -> {
        constraint.from = settle(constraint.from)
        if (constraint.clock.done) constraint.to.also { constraint.owner.finished(constraint) } as SuperConstraint<T> else constraint
    }
    is ColorAnimation -> {
        constraint.from = settle(constraint.from) as ColorConstraint
        if (constraint.clock.done) constraint.to.also { constraint.owner.finished(constraint) } as SuperConstraint<T> else constraint
    }
    else -> constraint
}

class AnimatingConstraints(private val component: UIComponent, old: UIConstraints) : UIConstraints() {
    private val running = mutableSetOf<Any>()
    private val completeListeners = mutableListOf<() -> Unit>()

    init {
        x = old.x
        y = old.y
        width = old.width
        height = old.height
        color = old.color
        fontProvider = old.fontProvider
    }

    fun setXAnimation(strategy: AnimationStrategy, time: Float, newConstraint: XConstraint, delay: Float = 0f): AnimatingConstraints {
        x = FloatAnimation(AnimationClock(strategy, time, delay), x, newConstraint, this).also { running += it }
        return this
    }

    fun setWidthAnimation(strategy: AnimationStrategy, time: Float, newConstraint: WidthConstraint, delay: Float = 0f): AnimatingConstraints {
        width = FloatAnimation(AnimationClock(strategy, time, delay), width, newConstraint, this).also { running += it }
        return this
    }

    fun setColorAnimation(strategy: AnimationStrategy, time: Float, newConstraint: ColorConstraint, delay: Float = 0f): AnimatingConstraints {
        color = ColorAnimation(AnimationClock(strategy, time, delay), color, newConstraint, this).also { running += it }
        return this
    }

    fun begin(): AnimatingConstraints {
        component.animateTo(this)
        return this
    }

    fun onComplete(method: () -> Unit): AnimatingConstraints {
        completeListeners += method
        return this
    }

    internal fun finished(animation: Any) {
        if (!running.remove(animation) || running.isNotEmpty()) return
        val listeners = completeListeners.toList()
        completeListeners.clear()
        listeners.forEach { it() }
    }
}
