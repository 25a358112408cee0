// Stand-in for Elementa's Kotlin DSL, written from Mantle's calls: building, nesting and constraining components.
package gg.essential.elementa.dsl

import gg.essential.elementa.UIComponent
import gg.essential.elementa.UIConstraints
import gg.essential.elementa.constraints.AdditiveConstraint
import gg.essential.elementa.constraints.BasicColorConstraint
import gg.essential.elementa.constraints.BasicConstraint
import gg.essential.elementa.constraints.CoerceAtLeastConstraint
import gg.essential.elementa.constraints.ColorConstraint
import gg.essential.elementa.constraints.ConstantColorConstraint
import gg.essential.elementa.constraints.HeightConstraint
import gg.essential.elementa.constraints.PixelConstraint
import gg.essential.elementa.constraints.RelativeConstraint
import gg.essential.elementa.constraints.SubtractiveConstraint
import gg.essential.elementa.constraints.SuperConstraint
import gg.essential.elementa.constraints.WidthConstraint
import gg.essential.elementa.constraints.animation.AnimatingConstraints
import gg.essential.elementa.effects.Effect
import java.awt.Color
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

infix fun <T : UIComponent> T.constrain(config: UIConstraints.() -> Unit): T = apply { constraints.config() }

infix fun <T : UIComponent> T.childOf(parent: UIComponent): T = apply { parent.addChild(this) }

infix fun <T : UIComponent> T.effect(effect: Effect): T = apply { enableEffect(effect) }

/**
 * This delegate only holds the component, whereas Elementa's provideDelegate also sets the
 * component's name to the property's name.
 */
operator fun <T : UIComponent> T.provideDelegate(thisRef: Any?, property: KProperty<*>): ReadWriteProperty<Any?, T> =
    object : ReadWriteProperty<Any?, T> {
        private var value = this@provideDelegate

        override fun getValue(thisRef: Any?, property: KProperty<*>) = value

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            this.value = value
        }
    }

inline fun <T : UIComponent> T.animate(animation: AnimatingConstraints.() -> Unit): T {
    val constraints = makeAnimation()
    constraints.animation()
    animateTo(constraints)
    return this
}

val Number.pixels: PixelConstraint
    get() = pixels()

fun Number.pixels(alignOpposite: Boolean = false, alignOutside: Boolean = false): PixelConstraint {
    val value = toFloat()
    return PixelConstraint({ value }, alignOpposite, alignOutside)
}

fun Number.pixel(alignOpposite: Boolean = false, alignOutside: Boolean = false) = pixels(alignOpposite, alignOutside)

val Number.percent: RelativeConstraint
    get() = RelativeConstraint(toFloat() / 100f)

operator fun SuperConstraint<Float>.plus(other: SuperConstraint<Float>) = AdditiveConstraint(this, other)

operator fun SuperConstraint<Float>.minus(other: SuperConstraint<Float>) = SubtractiveConstraint(this, other)

infix fun SuperConstraint<Float>.coerceAtLeast(minimum: SuperConstraint<Float>) = CoerceAtLeastConstraint(this, minimum)

infix fun <T, U : SuperConstraint<T>> U.boundTo(component: UIComponent): U = apply { constrainTo = component }

fun Color.toConstraint(): ColorConstraint = ConstantColorConstraint(this)

fun basicColorConstraint(calculator: (UIComponent) -> Color): ColorConstraint = BasicColorConstraint(calculator)

fun basicHeightConstraint(calculator: (UIComponent) -> Float): HeightConstraint = BasicConstraint(calculator)

