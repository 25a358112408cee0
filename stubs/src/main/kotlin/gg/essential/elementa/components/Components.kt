// Stand-in for Elementa's components, written from Mantle's calls: texts and images record what they would draw in their Window's frame.
package gg.essential.elementa.components

import gg.essential.elementa.ElementaVersion
import gg.essential.elementa.UIComponent
import gg.essential.elementa.components.image.ImageProvider
import gg.essential.elementa.constraints.BasicConstraint
import gg.essential.elementa.constraints.ChildBasedSizeConstraint
import gg.essential.elementa.constraints.ConstantColorConstraint
import gg.essential.elementa.constraints.RelativeConstraint
import gg.essential.elementa.state.BasicState
import gg.essential.elementa.state.State
import gg.essential.elementa.utils.ResourceCache
import gg.essential.universal.UMatrixStack
import gg.essential.universal.UMouse
import gg.essential.universal.UResolution
import java.awt.Color
import java.awt.image.BufferedImage
import java.net.URL
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentLinkedQueue
import javax.imageio.ImageIO
import kotlin.math.min

class Window(val version: ElementaVersion, val animationFPS: Int = 244) : UIComponent() {
    data class FrameEntry(val kind: String, val content: String, val x: Float, val y: Float, val width: Float, val height: Float) {
        override fun toString() = String.format(java.util.Locale.ROOT, "%s \"%s\" at %.1f,%.1f size %.1fx%.1f", kind, content, x, y, width, height)
    }

    val frame: MutableList<FrameEntry> = Collections.synchronizedList(mutableListOf())
    private var pressed: UIComponent? = null
    private var pressedButton = -1
    private var lastDrag = Pair(0f, 0f)

    init {
        windows += this
    }

    override fun getLeft() = 0f
    override fun getTop() = 0f
    override fun getWidth() = UResolution.scaledWidth.toFloat()
    override fun getHeight() = UResolution.scaledHeight.toFloat()

    private fun mouse() = Pair(UMouse.Scaled.x.toFloat(), UMouse.Scaled.y.toFloat())

    internal fun record(kind: String, content: String, component: UIComponent) {
        frame += FrameEntry(kind, content, component.getLeft(), component.getTop(), component.getWidth(), component.getHeight())
    }

    override fun draw(matrixStack: UMatrixStack) {
        while (true) (renderOperations.poll() ?: break).invoke()
        frame.clear()
        // One animation frame runs per draw whatever animationFPS is, so timers and animations
        // advance only as often as draw is called; Elementa's Window steps animationFrame at
        // animationFPS, several times in one draw if needed.
        animationFrame()
        checkDrag()
        updateHover()
        super.draw(matrixStack)
    }

    private fun checkDrag() {
        val target = pressed ?: return
        val position = mouse()
        if (position == lastDrag) return
        lastDrag = position
        target.fireDrag(position.first, position.second, pressedButton)
    }

    fun mouseClick(mouseX: Double, mouseY: Double, button: Int) {
        updateHover()
        val target = hitTest(mouseX.toFloat(), mouseY.toFloat())
        pressed = target
        pressedButton = button
        lastDrag = Pair(mouseX.toFloat(), mouseY.toFloat())
        target.fireClick(mouseX.toFloat(), mouseY.toFloat(), button)
    }

    fun mouseRelease() {
        checkDrag()
        val target = pressed ?: mouse().let { hitTest(it.first, it.second) }
        pressed = null
        target.fireRelease()
    }

    fun mouseScroll(delta: Double) {
        val position = mouse()
        generateSequence(hitTest(position.first, position.second)) { it.parent }.firstOrNull { it.mouseScrolled(delta) }
    }

    /**
     * This does nothing, while Elementa's Window passes typed keys to the focused component's key
     * listeners.
     */
    fun keyType(typedChar: Char, keyCode: Int) {}

    fun onWindowResize() = updateHover()

    companion object {
        private val renderOperations = ConcurrentLinkedQueue<() -> Unit>()

        val windows: MutableSet<Window> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

        @JvmStatic
        fun enqueueRenderOperation(operation: () -> Unit) {
            renderOperations += operation
        }

        @JvmStatic
        fun enqueueRenderOperation(operation: Runnable) {
            renderOperations += operation::run
        }
    }
}

open class UIContainer : UIComponent() {
    override fun draw(matrixStack: UMatrixStack) {
        beforeDraw(matrixStack)
        super.draw(matrixStack)
    }
}

open class UIBlock(color: Color = Color.WHITE) : UIComponent() {
    init {
        constraints.color = ConstantColorConstraint(color)
    }

    /**
     * No fill is drawn here, while Elementa's UIBlock fills its bounds with its colour.
     */
    override fun draw(matrixStack: UMatrixStack) {
        beforeDraw(matrixStack)
        super.draw(matrixStack)
    }
}

open class UIRoundedRectangle(val radius: Float) : UIComponent() {
    /**
     * radius is never read and nothing is filled here, while Elementa's version draws a rounded
     * rectangle with that radius.
     */
    override fun draw(matrixStack: UMatrixStack) {
        beforeDraw(matrixStack)
        super.draw(matrixStack)
    }
}

open class UIText(private var textState: State<String>, val shadow: Boolean = true) : UIComponent() {
    constructor(text: String = "", shadow: Boolean = true) : this(BasicState(text), shadow)

    init {
        constraints.width = BasicConstraint { constraints.fontProvider.getStringWidth(getText(), 9f) }
        constraints.height = BasicConstraint { constraints.fontProvider.getStringHeight(getText(), 9f) }
    }

    fun getText(): String = textState.get()

    fun setText(text: String): UIText {
        textState = BasicState(text)
        return this
    }

    /**
     * The text is recorded rather than rendered, so shadow and colour have no effect; Elementa's
     * UIText draws the string with them.
     */
    override fun draw(matrixStack: UMatrixStack) {
        beforeDraw(matrixStack)
        window()?.record("text", getText(), this)
        super.draw(matrixStack)
    }
}

open class UIWrappedText(private var text: String, val shadow: Boolean = true) : UIComponent() {
    init {
        constraints.width = BasicConstraint { constraints.fontProvider.getStringWidth(text, 9f) }
        constraints.height = BasicConstraint { lines().sumOf { lineHeight(it).toDouble() }.toFloat() }
    }

    private fun lineHeight(line: String) = constraints.fontProvider.let { maxOf(it.getStringHeight(line, 9f), it.getBaseLineHeight() + it.getBelowLineHeight()) }

    fun lines(): List<String> {
        val font = constraints.fontProvider
        val maxWidth = getWidth()
        return text.split('\n').flatMap { paragraph ->
            val lines = mutableListOf<String>()
            var line = ""
            for (word in paragraph.split(' ')) {
                val candidate = if (line.isEmpty()) word else "$line $word"
                if (line.isNotEmpty() && font.getStringWidth(candidate, 9f) > maxWidth) {
                    lines += line
                    line = word
                } else line = candidate
            }
            lines + line
        }
    }

    override fun draw(matrixStack: UMatrixStack) {
        beforeDraw(matrixStack)
        window()?.record("text", lines().joinToString(" | "), this)
        super.draw(matrixStack)
    }
}

open class UIImage(imageFuture: CompletableFuture<*>, private val loadingImage: ImageProvider? = null) : UIComponent() {
    @Volatile
    var image: BufferedImage? = null
        private set
    @Volatile
    private var failed = false
    private var source = "image"

    init {
        imageFuture.whenComplete { result, error ->
            when (result) {
                is BufferedImage -> image = result
                is UIImage -> {
                    image = result.image
                    source = result.source
                }
            }
            failed = error != null || image == null
        }
    }

    override fun draw(matrixStack: UMatrixStack) {
        beforeDraw(matrixStack)
        val current = image
        // Only the loading image can be drawn; a loaded image is just recorded, while Elementa's
        // UIImage draws its texture.
        if (current == null && !failed) {
            loadingImage?.drawImage(matrixStack, getLeft().toDouble(), getTop().toDouble(), getWidth().toDouble(), getHeight().toDouble(), color)
        }
        val state = when {
            current != null -> "${current.width}x${current.height}"
            failed -> "failed"
            else -> "loading"
        }
        window()?.record("image", "$source $state", this)
        super.draw(matrixStack)
    }

    companion object {
        private fun load(source: String, loader: () -> BufferedImage): UIImage {
            val future = try {
                // The loader runs on the calling thread before the UIImage is built, so the future
                // is already complete; Elementa's ofResourceCached loads asynchronously.
                CompletableFuture.completedFuture(loader())
            } catch (e: Exception) {
                CompletableFuture.failedFuture<BufferedImage>(e)
            }
            return UIImage(future).also { it.source = source }
        }

        @JvmStatic
        fun get(url: URL): UIImage = load(url.toString()) { ImageIO.read(url) ?: error("Not an image: $url") }

        @JvmStatic
        fun ofResourceCached(path: String, cache: ResourceCache): UIImage = load(path) {
            cache.getOrLoad(path) {
                val stream = UIImage::class.java.getResourceAsStream(path) ?: error("Missing resource $path")
                stream.use { ImageIO.read(it) } ?: error("Not an image: $path")
            }
        }
    }
}

class ScrollComponent : UIContainer() {
    private var offset = 0f
    private val content = UIContainer()
    private var scrollBar: UIComponent? = null
    private var hideBarWhenUseless = false

    init {
        super.addChild(content)
        content.constraints.y = BasicConstraint { getTop() + offset }
        content.constraints.width = RelativeConstraint(1f)
        content.constraints.height = ChildBasedSizeConstraint()
    }

    override fun addChild(component: UIComponent): UIComponent {
        content.addChild(component)
        return this
    }

    override val clipsChildren = true

    private fun maxOffset() = (content.getHeight() - getHeight()).coerceAtLeast(0f)

    override fun mouseScrolled(delta: Double): Boolean {
        offset = (offset + delta.toFloat() * 20f).coerceIn(-maxOffset(), 0f)
        return true
    }

    fun setVerticalScrollBarComponent(component: UIComponent, hideWhenUseless: Boolean) {
        scrollBar = component
        hideBarWhenUseless = hideWhenUseless
        // No click or drag listeners are put on the bar here, while Elementa's version lets the
        // user drag the bar to scroll.
        component.constraints.y = BasicConstraint {
            val track = it.parent ?: return@BasicConstraint 0f
            track.getTop() - offset / content.getHeight().coerceAtLeast(1f) * track.getHeight()
        }
        component.constraints.height = BasicConstraint {
            (it.parent?.getHeight() ?: 0f) * min(1f, getHeight() / content.getHeight().coerceAtLeast(1f))
        }
    }

    override fun animationFrame() {
        super.animationFrame()
        offset = offset.coerceIn(-maxOffset(), 0f)
        val bar = scrollBar ?: return
        if (hideBarWhenUseless && maxOffset() <= 0f) bar.hide(true) else bar.unhide(true)
    }
}
