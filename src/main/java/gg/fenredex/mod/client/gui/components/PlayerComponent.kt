/*
 * Draws a 3D preview of a player inside an Elementa component, and the preview can be rotated by
 * dragging the mouse. Mouse handlers add up the rotation angles. draw sizes the model from the
 * component bounds and builds a forked matrix transform. drawEntity then installs a
 * FakePlayerCamera, sets the player's rotation fields to a fixed pose, renders through
 * class_490.method_2486 and restores those fields. isRenderingPreview is true only for the span of
 * that render, so other code can detect a preview render.
 */
package gg.fenredex.mod.client.gui.components

import gg.essential.elementa.UIComponent
import gg.essential.universal.UGraphics
import gg.essential.universal.UMatrixStack
import gg.essential.universal.UMinecraft
import kotlin.math.min
import kotlin.math.roundToInt
import net.minecraft.class_4184
import net.minecraft.class_490
import net.minecraft.class_746
import org.lwjgl.opengl.GL11

class PlayerComponent(
    private var player: class_746?,
    private val isDraggable: Boolean
) : UIComponent() {

    companion object {
        /**
         * Publicly readable but set only by drawEntity, which sets it true at the start and false
         * at the end.
         */
        var isRenderingPreview = false
            private set
    }

    private var isDragging = false
    /**
     * Rotation angles in degrees, changed only by mouse drags and applied in draw.
     */
    private var rotationVerticalFront = 0F
    private var rotationVerticalSide = 0F
    private var rotationHorizontal = 0F
    private var lastX = 0F
    private var lastY = 0F

    init {
        // Only the left button (0) starts a drag, and only when the component was created
        // draggable.
        onMouseClick { _, event ->
            if (isDraggable) {
                if (event.mouseButton == 0) {
                    isDragging = true
                    lastX = event.relativeX.toFloat()
                    lastY = event.relativeY.toFloat()
                }
            }
        }.onMouseRelease {
            isDragging = false
            lastX = -1F
            lastY = -1F
        }.onMouseDrag { mouseX, mouseY, _ ->
            if (isDraggable && isDragging) {
                // 1.5 pixels of mouse movement make one degree, so a 30-pixel drag to the right
                // adds 20 degrees of horizontal rotation.
                val deltaX = (mouseX - lastX) / 1.5F
                val deltaY = (mouseY - lastY) / 1.5F
                rotationHorizontal += deltaX
                // The clamp to ±30 applies to each drag step, not to the running total, and the
                // sign is inverted.
                rotationVerticalFront += -(deltaY.coerceIn(-30f, 30f))
                lastX = mouseX
                lastY = mouseY
            }
        }
    }

    override fun draw(originalStack: UMatrixStack) {
        beforeDraw(originalStack)

        if (player != null) {
            val rawWidth = getWidth()
            val rawHeight = getHeight()
            // 5% of each dimension is kept as padding.
            val widthPadding = rawWidth * 0.05f
            val heightPadding = rawHeight * 0.05f
            val width = rawWidth - widthPadding
            val height = rawHeight - heightPadding
            val x = getLeft()
            val y = getTop() - (heightPadding / 2)

            // Limits the model height to twice the usable width. With width 100 and height 300
            // this gives 200, and scale becomes 0.525 × 200 = 105.
            val boundingHeight = min(width * 2, height)

            val scale = boundingHeight * 0.525

            // Forking keeps these translations and rotations out of the stack that super.draw
            // uses.
            val stack = originalStack.fork()


            // The two H/4 shifts cancel out, so the rotations pivot around the padded centre of
            // the component, pushed 500 then 50 units along z.
            stack.translate(0.0, -getHeight() / 4.0, 0.0)
            stack.translate(0.0F, 0.0F, 500.0F)
            stack.translate(
                x + getWidth() / 2,
                y + getHeight() / 2,
                0.0F
            )
            stack.translate(0.0F, getHeight() / 4, -50.0F)
            stack.rotate(rotationVerticalFront, 1.0F, 0.0F, 0.0F)
            stack.rotate(rotationVerticalSide, 0.0F, 0.0F, 1.0F)
            stack.rotate(rotationHorizontal, 0.0f, 1.0f, 0.0f)
            stack.translate(0.0f, getHeight() / 2.0f, -50.0f)
            // Raises the model by half the unused height. With height 300 and boundingHeight 200
            // it moves up by 50.
            stack.translate(0.0, -(height - boundingHeight) / 2.0, 0.0)

            // The non-null check above does not smart-cast a mutable property, so the !! is needed
            // here.
            drawEntity(stack, player!!, scale)
        }

        super.draw(originalStack)
    }

    /**
     * The constructor accepts null, and draw renders nothing until a player is set here.
     */
    fun setPlayer(player: class_746) {
        this.player = player
    }

    // Camera placed in front of the player for rendering the preview
    private class FakePlayerCamera(player: class_746, rotationHorizontal: Float, rotationVerticalFront: Float) : class_4184() {
        init {
            method_19321(player.field_6002, player, true, true, 0.0F)
            // The vertical angle is multiplied by 0, so only the horizontal rotation reaches this
            // call as a non-zero value.
            method_19325(rotationHorizontal, rotationVerticalFront * 0)
            method_19324(5.0, 0.0, 0.0)
        }
    }

    private fun drawEntity(stack: UMatrixStack, player: class_746, scale: Double) {
        // Set before any render work starts and cleared as the last step.
        isRenderingPreview = true

        val mc = UMinecraft.getMinecraft()
        // Puts the fake camera into field_4686 of the object returned by method_1561 before the
        // entity is rendered.
        mc.method_1561().field_4686 = FakePlayerCamera(player, rotationHorizontal, rotationVerticalFront)
        UGraphics.directColor3f(1F, 1F, 1F)
        UGraphics.enableDepth()
        // Execute the following code within the stack's global state
        stack.runWithGlobalState {
            // The five rotation fields are saved and then set to a fixed pose (0 and 180), so the
            // preview does not depend on where the player is really looking. They are put back
            // right after the render call.
            val originalPitch = player.field_5965
            val originalYaw = player.field_6031
            val originalHeadYaw = player.field_6241
            val originalPrevHeadYaw = player.field_6259
            val originalBodyYaw = player.field_6283

            player.field_5965 = 0F
            player.field_6031 = 180F
            player.field_6241 = 180F
            player.field_6259 = 180F
            player.field_6283 = 180F

            // The model scale is passed as a rounded integer.
            class_490.method_2486(0, 0, scale.roundToInt(), 0F, 0F, player)

            player.field_5965 = originalPitch
            player.field_6031 = originalYaw
            player.field_6241 = originalHeadYaw
            player.field_6259 = originalPrevHeadYaw
            player.field_6283 = originalBodyYaw
        }

        // Resets the depth function and the colour to white, and disables depth testing that was
        // enabled before the render.
        UGraphics.depthFunc(GL11.GL_LEQUAL)
        UGraphics.color4f(1F, 1F, 1F, 1F)
        UGraphics.disableDepth()

        isRenderingPreview = false
    }
}
