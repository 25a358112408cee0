/*
 * Draws a bar along the bottom edge of the card that grows from zero to the full card width over
 * the notification's duration. When the growth completes, the card swipes out. pause and resume
 * freeze and continue the width animation, and they do nothing until start has run once.
 */
package gg.fenredex.mod.client.notifications

import gg.essential.elementa.components.UIBlock
import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.constraints.animation.AnimatingConstraints
import gg.essential.elementa.constraints.animation.Animations
import gg.essential.elementa.dsl.*
import gg.fenredex.mod.client.gui.MantlePalette

/**
 * Displays the notification's duration progress
 */
internal class NotificationComponentDuration(
    private val notification: Notification,
    private val component: NotificationComponent,
): UIContainer() {

    private val durationBar by UIBlock(MantlePalette.primary)
        .constrain {
            width = 100.percent
            height = 100.percent
        } childOf this

    private var animation: AnimatingConstraints? = null

    init {
        constrain {
            y = 0.pixels(alignOpposite = true)
            // The width starts at 0%, so the bar is hidden until start animates it.
            width = 0.percent
            height = 5.pixels
        }
    }

    fun start() {
        // The animation object is created on the first call and reused after that.
        val anim = this.animation ?: run { makeAnimation().also { this.animation = it } }
        anim.setWidthAnimation(
            Animations.LINEAR,
            notification.duration / 1000f,
            NotificationComponent.COMPONENT_WIDTH.pixels
        ).begin().onComplete {
            this.component.swipeOut(
                Animations.IN_OUT_EXP,
                1f
            )
        }
    }

    fun pause() {
        animation?.width?.pauseIfSupported()
    }

    fun resume() {
        animation?.width?.resumeIfSupported()
    }

}
