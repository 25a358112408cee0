/*
 * A notification card that slides in from just past the right edge, runs its duration bar and
 * pauses it while hovered. Mouse handlers accumulate a rightward drag offset in draggedPixels. On
 * release, a near-stationary press runs the notification's action, a drag past 40% of the width
 * swipes the card out, and anything else springs back. A cleanup timer hides the card the
 * notification's duration plus 2000 ms after it starts; hovering, clicking or dragging cancels it,
 * and leaving restarts it.
 */
package gg.fenredex.mod.client.notifications

import gg.essential.elementa.components.UIBlock
import gg.essential.elementa.constraints.ChildBasedSizeConstraint
import gg.essential.elementa.constraints.animation.AnimationStrategy
import gg.essential.elementa.constraints.animation.Animations
import gg.essential.elementa.dsl.*
import gg.essential.elementa.state.BasicState
import gg.essential.elementa.state.pixels
import gg.essential.universal.UMatrixStack
import gg.fenredex.mod.client.gui.MantlePalette

class NotificationComponent(
    val notification: Notification,
) : UIBlock() {
    /**
     * Set only when swipe-in completes, so draw pauses the duration bar only after start has been
     * called.
     */
    private var isFinishedAnimatingIn: Boolean = false

    private var isManuallyPaused = false
    /**
     * -1 means no cleanup timer is pending; stopCleanup checks this before stopping.
     */
    private var cleanupTimerId = -1

    private val content by NotificationComponentContent(notification, this) childOf this
    private val duration by NotificationComponentDuration(notification, this) childOf this

    private var isDragging = false
    /**
     * Mouse position within the card at press time, subtracted from each drag event's mouseX.
     */
    var dragStart = 0f

    private var isPossiblyInteracting = false

    /**
     * Rightward offset in pixels, clamped at zero; the x animations and the drag percentage read
     * it.
     */
    private var draggedPixels = BasicState(0f)

    init {
        this.constrain {
            // Five pixels outside the parent's right edge, where swipeOut also sends the card.
            this.x = 5.pixels(true, true)
            this.width = COMPONENT_WIDTH.pixels
            this.height = ChildBasedSizeConstraint(6f)
            this.color = MantlePalette.background.toConstraint()
        }.onMouseEnter {
            stopCleanup()

            animate {
                setColorAnimation(Animations.OUT_EXP, 0.5f, MantlePalette.buttonsHighlight.toConstraint())
            }

            this@NotificationComponent.duration.pause()
        }.onMouseLeave {
            ensureCleanup()

            animate {
                setColorAnimation(Animations.OUT_EXP, 0.5f, MantlePalette.background.toConstraint())
            }

            // A manual pause keeps the bar stopped after the mouse leaves.
            if (!isManuallyPaused) this@NotificationComponent.duration.resume()
        }.onMouseClick { event ->
            stopCleanup()

            if (event.mouseButton == 0) {
                isDragging = true
                dragStart = event.relativeX
                isPossiblyInteracting = true
            }
        }.onMouseDrag { mouseX, mouseY, mouseButton ->
            if (!isDragging) return@onMouseDrag

            stopCleanup()

            // Adds the movement since the press, for example mouseX 50 with dragStart 20 adds 30
            // px, and never lets the offset go negative.
            draggedPixels.set { (it + mouseX - dragStart).coerceAtLeast(0f) }

            val dragPercentage = getCurrentDragPercentage()

            // Past 2% of the width (about 3.8 of 190 px), the release is treated as a swipe, not a
            // click.
            if (dragPercentage > 2f) {
                isPossiblyInteracting = false
            }
        }.onMouseRelease {
            if (!isDragging) return@onMouseRelease

            isDragging = false

            if (isPossiblyInteracting) {
                isPossiblyInteracting = false

                interact()
            } else {
                val dragPercentage = getCurrentDragPercentage()

                println(dragPercentage)

                // 40% of 190 px is 76 px, so a drag of 80 px swipes out and one of 60 px springs
                // back.
                if (dragPercentage > 40f) {
                    swipeOut(Animations.OUT_QUART, 0.5f)
                    ensureCleanup()
                } else {
                    springBack()
                }
            }
        }
    }

    fun swipeIn() {
        animate {
            // Targets the left edge plus any drag offset, so a card being dragged is not pulled
            // back.
            setXAnimation(Animations.IN_OUT_EXP, 1f, 0.pixels + draggedPixels.pixels(), 0f)
            onComplete {
                isFinishedAnimatingIn = true
                this@NotificationComponent.duration.start()
            }
        }
    }

    fun swipeOut(strategy: AnimationStrategy, duration: Float) {
        animate {
            setXAnimation(strategy, duration, 5.pixels(true, true), 0f)
            onComplete {
                this@NotificationComponent.hide(true)
            }
        }
    }

    private fun springBack() {
        animate {
            setXAnimation(Animations.OUT_EXP, 0.75f, 0.pixels + draggedPixels.pixels(), 0f)

            onComplete {
                // Clearing the offset after the animation makes the bound x constraint settle at
                // the left edge.
                draggedPixels.set(0f)
            }
        }
    }

    private fun ensureCleanup() {
        stopCleanup()

        // For a notification duration of 5000, the card hides after 7000 ms.
        cleanupTimerId = startTimer(notification.duration + 2000) {
            this.hide(true)
        }
    }

    private fun stopCleanup() {
        if (cleanupTimerId == -1) return

        stopTimer(cleanupTimerId)

        cleanupTimerId = -1
    }

    private fun interact() {
        // The action runs only if present; the card swipes out either way.
        notification.action?.let(NotificationManager::run)

        swipeOut(Animations.OUT_QUART, 0.5f)
    }

    // Calculates how far the component has been dragged to the right from its resting position.
    // This value is relative to the width of the Component.
    // Returns a value from 0f to 100f.
    private fun getCurrentDragPercentage(): Float {
        // For example, 95 px gives 95 / 190 × 100 = 50, and any drag wider than the card gives
        // 100.
        return ((this@NotificationComponent.draggedPixels.get() / COMPONENT_WIDTH).coerceIn(0f, 1f) * 100)
    }

    // Pauses the timer while the mouse is hovering over the component
    override fun draw(matrixStack: UMatrixStack) {

        if (this.isFinishedAnimatingIn) {
            if (this.isHovered()) {
                this.duration.pause()
            }
        }

        super.draw(matrixStack)
    }

    companion object {
        const val COMPONENT_WIDTH = 190
    }
}
