/*
 * Downloads one cosmetic's optional model and its texture as soon as it is constructed. Network
 * work runs in cosmeticDownloadScope. Decoding the image and building the texture happen on the
 * main thread, and the optional callback runs after that. Cape images are padded onto a 2:1
 * power-of-two canvas. Other cosmetics get an animatable texture that can decode the image again
 * from the downloaded bytes.
 */
package gg.fenredex.mod.client.cosmetics

import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.utils.executeOnMainThread
import gg.fenredex.mod.mixin.transformations.client.utils.Mixin_GetImagePointer
import gg.fenredex.mod.utils.commonHttpClient
import gg.fenredex.mod.utils.executeAsync

import java.io.ByteArrayInputStream
import java.io.File

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import net.minecraft.class_1011
import net.minecraft.class_1043
import net.minecraft.class_1044
import net.minecraft.class_793

import okhttp3.Request

class LoadedCosmetic(val entry: BaseCosmetic) {

    /**
     * Calling load again cancels this job, so only the newest download assigns model and texture.
     */
    private var job: Job? = null
    var texture: class_1044? = null
    var model: class_793? = null

    init {
        load()
    }

    /**
     * The block runs on the main thread after texture is set. It is not run if a request or decode
     * throws first.
     */
    fun load(block: () -> Unit = {}) {
        job?.cancel()
        job = cosmeticDownloadScope.launch {
            // Model entries fetch and bake their model before their texture.
            if (entry is ModelEntity) {
                val request = Request.Builder().url(entry.modelUrl).get().build()
                val call = commonHttpClient.newCall(request)
                val response = call.executeAsync()
                val body = response.body!!.string()

                model = CosmeticBakery.create(entry, body)
            }

            val request = Request.Builder().url(entry.textureUrl).get().build()
            val call = commonHttpClient.newCall(request)
            val response = call.executeAsync()
            val body = response.body!!.bytes()

            val stream = ByteArrayInputStream(body)

            // The image is decoded and the texture is built on the main thread.
            executeOnMainThread {
                val image = class_1011.method_4309(stream)
                val img = if (entry is CapeEntity) process(image) else image

                // When debugging is on, the processed image is saved under the mod directory's
                // Cosmetics folder.
                if (debugMode) {
                    val filename = "cosmetic ${getIdPrefix(entry)}-${entry.id} (${entry.name}).png"
                    val file = File(MantleConstants.modDirectory, "Cosmetics").resolve(filename)

                    check(file.parentFile.exists() || file.parentFile.mkdirs()) {
                        "Failed to create parent directories for $filename!"
                    }

                    img.method_4325(file)
                }

                // A freed image is decoded again from the downloaded bytes
                texture = if (entry is CapeEntity) class_1043(img) else VersionedImageBackedAnimatableTexture({
                    img.takeIf { (it as Mixin_GetImagePointer).pointer != 0L } ?: class_1011.method_4309(ByteArrayInputStream(body))
                }, 1)
                // Runs only once texture has its new value, so callers can read it.
                block()
            }
        }
    }

    // Copies the image onto a canvas grown in powers of two at a 2:1 ratio until it fits
    private fun process(image: class_1011): class_1011 {
        // For example, a 22×17 image grows through 2×1, 4×2 and on to 32×16, which is still too
        // short, and stops at 64×32.
        var width = 2
        var height = 1

        val imageWidth = image.method_4307()
        val imageHeight = image.method_4323()

        while (width < imageWidth || height < imageHeight) {
            width *= 2
            height *= 2
        }

        return  class_1011(width, height, true).also {
            for (x in (0 until imageWidth)) {
                for (y in (0 until imageHeight)) {
                    it.method_4305(x, y, image.method_4315(x, y))
                }
            }
            // The source image is closed once copied; the caller gets the new one.
            image.close()
        }
    }

    companion object {
        /**
         * On when the global debug flag is set or the mantle.debug.cosmetics.textures property
         * parses as true.
         */
        private val debugMode = MantleConstants.debugMode || System.getProperty("mantle.debug.cosmetics.textures", "false").toBoolean()
    }

}
