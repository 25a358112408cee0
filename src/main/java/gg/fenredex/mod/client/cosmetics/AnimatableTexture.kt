/*
 * Base texture that holds an image of frames stacked on top of each other and steps through them
 * on ticks. A subclass sets image, then calls setupAnimatedTexture or setupStaticTexture and
 * upload. After that, each doTick call advances a tick counter. Every frameCounterTicks ticks it
 * moves to the next frame and uploads again.
 */
package gg.fenredex.mod.client.cosmetics

import gg.fenredex.mod.mixin.transformations.client.utils.Mixin_GetImagePointer

import net.minecraft.class_1011
import net.minecraft.class_1044
import net.minecraft.class_4536

@Suppress("LeakingThis")
abstract class AnimatableTexture(protected val aspectRatio: Int) : class_1044() {
    protected var image: class_1011? = null
    protected var frameCounterTicks = 1

    private var frames = 1
    private var frameHeight = 0

    private var frame = 0
    private var tick = 0

    protected open fun setupAnimatedTexture() {
        if (!isAnimatable)
            error("Tried to set up animations on a non-animatable texture!")
        this.image?.also {
            this.frame = 0

            // Integer division, so any remainder is dropped: aspectRatio 2, method_4323() 256 and
            // method_4307() 64 give 8 frames and a frameHeight of 256 / 8 = 32.
            this.frames = (aspectRatio * it.method_4323()) / it.method_4307()
            check(this.frames > 0) { "Frames cannot be less than one." }

            this.frameHeight = it.method_4323() / this.frames
        } ?: throw NullPointerException("Tried to set up animations on a null image!")
    }

    protected fun setupStaticTexture() {
        this.image?.also {
            this.frameHeight = it.method_4323()
        } ?: throw NullPointerException("Tried to set up static texture on a null image!")
    }

    protected fun upload() {
        val image = this.image ?: throw NullPointerException("Tried to set up upload on a null image!")
        class_4536.method_24959(
            method_4624(),
            0, image.method_4307(), image.method_4323()
        )
        image.method_4301(
            0, 0, 0, false
        )
    }

    protected fun doTick() {
        // A zero pointer means the native image has already been freed
        if ((image as Mixin_GetImagePointer).getPointer() == 0L) return
        this.handleTick()
    }

    val isAnimatable: Boolean
        get() = aspectRatio > 0

    val rawImage: class_1011?
        get() = this.image

    fun getFrameHeight(): Int =
        if (this.isAnimatable)
            frameHeight
        else
            image!!.method_4323()

    fun getFrameCount(): Int =
        frames

    fun getFrameCounterTick(): Int =
        frameCounterTicks

    private fun handleTick() {
        // frameCounterTicks is the modulus and must be positive; with the default of 1 the frame
        // advances on every tick.
        this.tick = (this.tick + 1) % this.frameCounterTicks

        if (this.tick == 0) {
            this.frame = (this.frame + 1) % this.frames
            upload()
        }
    }
}
