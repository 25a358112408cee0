package gg.fenredex.mod.client.gui.extensions

import gg.essential.elementa.ElementaVersion
import gg.essential.elementa.components.Window
import gg.essential.universal.UMatrixStack
import net.minecraft.class_437

/**
 * Adds an Elementa window to a vanilla screen. A `get` call creates new instances, calls onCreate,
 * then initialize, input and render calls follow, and close ends them.
 */
abstract class ScreenExtension {
    lateinit var screen: class_437
        private set
    val window = Window(ElementaVersion.V5)

    fun initialize() {
        // Cleared before repopulating so that reopening the screen does not stack duplicate
        // components.
        window.clearChildren()
        onScreenInitialize()
    }

    fun resize() {
        window.onWindowResize()
    }

    fun close() {
        // onDestroy runs before onScreenClose, so cleanup of registrations happens before per-open
        // state is reset.
        onDestroy()
        onScreenClose()
    }

    fun keyPress(keyCode: Int, typedChar: Char) {
        window.keyType(typedChar, keyCode)
    }

    fun mouseClick(mouseX: Double, mouseY: Double, button: Int): Boolean {
        window.mouseClick(mouseX, mouseY, button)

        // Determine whether children of the window are hovered.
        return window.children.any { it.isHovered() }
    }

    fun mouseRelease(): Boolean {
        window.mouseRelease()

        // Determine whether children of the window are hovered.
        return window.children.any { it.isHovered() }
    }

    fun mouseScroll(delta: Double): Boolean {
        // Scroll is clamped to one step each way, so a delta of 3.0 is passed as 1.0.
        window.mouseScroll(delta.coerceIn(-1.0, 1.0))

        // Determine whether children of the window are hovered.
        return window.children.any { it.isHovered() }
    }

    fun render(stack: UMatrixStack, mouseX: Int, mouseY: Int, tickDelta: Float) {
        // Runs before the window draws, so anything rendered here sits beneath the window's
        // components.
        onScreenRender(stack, mouseX, mouseY, tickDelta)
        window.draw(stack)
    }

    /**
     * Invoked when the extension instance is initially created. This property is used for any creation related events
     * or registrations. (e.g., event registrations)
     *
     * Once creation has completed, make sure to perform any cleanup in the [onDestroy] method, if needed.
     */
    open fun onCreate() { }

    /**
     * Invoked when the extension instance is no longer needed. This property can be used to clean up any event
     * registrations and reset any state.
     */
    open fun onDestroy() { }

    /**
     * Invoked when the parent GuiScreen is opened. This method is used to populate the [window] of the extension.
     *
     * Before opening, the Window will be cleared in order to prevent buildup.
     */
    open fun onScreenInitialize() { }

    /**
     * Invoked when the parent GuiScreen is closed. This property can be used to clean up any state that needs to be
     * reset between instances.
     */
    open fun onScreenClose() { }

    /**
     * Invoked when the parent GuiScreen is being rendered. This method allows for additional rendering to be performed
     * before the [window] is drawn. (Such as rendering backgrounds, etc.)
     */
    open fun onScreenRender(stack: UMatrixStack, mouseX: Int, mouseY: Int, tickDelta: Float) { }

    companion object {
        private val extensions = mutableMapOf<Class<out class_437>, MutableList<Class<out ScreenExtension>>>()

        @JvmStatic
        operator fun get(screen: class_437): List<ScreenExtension> {
            // Looks up the exact runtime class, so subclasses of a registered screen get no
            // extensions.
            val extensions = extensions[screen::class.java] ?: return emptyList()

            // Every call builds fresh instances. Each extension needs a public no-arg constructor,
            // or getConstructor throws.
            val instances = extensions.map { it.getConstructor().newInstance() }
            instances.forEach {
                it.screen = screen
                it.onCreate()
            }
            return instances
        }

        @JvmStatic
        fun register(screen: Class<out class_437>, extension: Class<out ScreenExtension>) {
            // Guards against callers that bypass the generic bound, such as raw classes passed
            // from Java.
            if (!ScreenExtension::class.java.isAssignableFrom(extension)) {
                throw IllegalArgumentException("Screen extension $extension does not extend ScreenExtension")
            }

            // Duplicates are kept, so registering twice yields two instances per screen.
            val extensions = extensions.getOrPut(screen, ::mutableListOf)
            extensions.add(extension)
        }

        @JvmStatic
        fun hasExt(screen: class_437, ext: Class<out ScreenExtension>): Boolean {
            val extensions = extensions[screen::class.java] ?: return false
            return extensions.contains(ext)
        }

        @JvmStatic
        fun initialize(extensions: List<ScreenExtension>) {
            extensions.forEach(ScreenExtension::initialize)
        }

        @JvmStatic
        fun resize(extensions: List<ScreenExtension>) {
            extensions.forEach(ScreenExtension::resize)
        }

        @JvmStatic
        fun close(extensions: List<ScreenExtension>) {
            extensions.forEach(ScreenExtension::close)
        }

        @JvmStatic
        fun keyPress(extensions: List<ScreenExtension>, keyCode: Int, typedChar: Char) {
            extensions.forEach { it.keyPress(keyCode, typedChar) }
        }

        @JvmStatic
        fun mouseClick(extensions: List<ScreenExtension>, mouseX: Double, mouseY: Double, button: Int): Boolean {
            // `any` short-circuits, so extensions after the first hovered one never receive the
            // click.
            return extensions.any {
                it.mouseClick(mouseX, mouseY, button)
            }
        }

        @JvmStatic
        fun mouseRelease(extensions: List<ScreenExtension>): Boolean {
            // Mapped first so every extension gets the release even after one reports hovered.
            return extensions.map {
                it.mouseRelease()
            }.any { it }
        }

        @JvmStatic
        fun mouseScroll(extensions: List<ScreenExtension>, delta: Double): Boolean {
            // Short-circuits like mouseClick, so later extensions may miss the scroll.
            return extensions.any {
                it.mouseScroll(delta)
            }
        }

        @JvmStatic
        fun render(extensions: List<ScreenExtension>, stack: UMatrixStack, mouseX: Int, mouseY: Int, tickDelta: Float) {
            extensions.forEach {
                it.render(stack, mouseX, mouseY, tickDelta)
            }
        }
    }
}
