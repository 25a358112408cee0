/*
 * Runs the mod end to end. The game starts once for the whole class with the name Steve, and each
 * test then drives it with ConsoleGame text commands or inspects its loaded classes and resources.
 * One test checks that every mixin named in mantle.mixins.json or by MantleMixinPlugin left
 * MixinMerged marks on its targets, and that each bundled certificate is among SslLoader's
 * accepted issuers. All tests share the running game and the request log of its ApiServer, so a
 * test that depends on a screen first opens it with a command such as title or pause.
 */
package gg.fenredex.mod.test

import com.google.gson.JsonParser
import gg.fenredex.mod.MantleMixinPlugin
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.gui.GlyphMap
import gg.fenredex.mod.utils.SslLoader
import net.minecraft.class_310
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.objectweb.asm.ClassReader
import org.objectweb.asm.Type
import org.objectweb.asm.tree.ClassNode
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged
import standin.api.ApiServer
import standin.game.ConsoleGame
import java.awt.Font
import java.io.File
import java.security.cert.CertificateFactory

class StartTest {
    companion object {
        /**
         * Set once in start and shared by all tests; the offline-account test scans its requests,
         * which are lines beginning with method and path.
         */
        private lateinit var api: ApiServer

        @JvmStatic
        @BeforeAll
        fun start() {
            api = Gate.startGame("Steve")
        }
    }

    @Test
    fun `the mod starts with every mixin applied and the bundled roots trusted`() {
        // The expected set joins the config's client array with the names MantleMixinPlugin adds,
        // then prefixes each with the config's package, so package a.b and entry TitleMixin give
        // a.b.TitleMixin.
        val config = JsonParser.parseString(javaClass.getResource("/mantle.mixins.json")!!.readText()).asJsonObject
        val expected = (config["client"].asJsonArray.map { it.asString } + MantleMixinPlugin().mixins)
            .map { "${config["package"].asString}.$it" }.toSet()
        val targets = expected.flatMap { name ->
            val node = ClassNode().also { ClassReader(javaClass.getResourceAsStream("/${name.replace('.', '/')}.class")).accept(it, 0) }
            // ASM keeps @Mixin among the invisible annotations, and its values list alternates
            // attribute names and values, so the element after "value" is the list of target
            // Types.
            val values = node.invisibleAnnotations.first { it.desc.endsWith("/Mixin;") }.values
            (values[values.indexOf("value") + 1] as List<*>).map { (it as Type).className }
        }.toSet()
        // Targets are loaded and initialised through the context loader so their transformed
        // members are seen; set equality fails if any expected mixin merged no member, or a member
        // names an unexpected one.
        val applied = targets.map { Class.forName(it, true, Thread.currentThread().contextClassLoader) }
            .flatMap { it.declaredMethods.toList() + it.declaredFields }.mapNotNull { it.getAnnotation(MixinMerged::class.java)?.mixin }
        assertEquals(expected, applied.toSet())

        val trusted = SslLoader.trustManager.acceptedIssuers.toSet()
        val bundled = File(javaClass.getResource("/assets/mantle/ssl")!!.toURI()).listFiles()!!
        // Exactly nine certificate files must be bundled, so adding or removing one means changing
        // this count.
        assertEquals(9, bundled.size)
        bundled.forEach { file -> assertTrue(file.inputStream().use { CertificateFactory.getInstance("X.509").generateCertificate(it) } in trusted, file.name) }
    }

    @Test
    fun `an offline account gets the official-account popup and no authentication`() {
        ConsoleGame.command("title")
        assertTrue(ConsoleGame.command("render").contains("official Minecraft account"))
        assertFalse(AuthenticationManager.isAuthenticated)
        // The predicate must stay false through Gate.waitFor(500): no session join and no auth
        // POST may be recorded.
        assertFalse(Gate.waitFor(500) { api.requests.any { it.startsWith("POST /session/minecraft/join ") || it.startsWith("POST /auth ") } })
    }

    @Test
    fun `ctrl shift m on the pause menu copies the debug info`() {
        ConsoleGame.command("pause")
        ConsoleGame.command("key m ctrl shift")
        val clipboard = ConsoleGame.command("clipboard")
        assertTrue(clipboard.contains("**Username:** Steve"), clipboard)
        assertTrue(clipboard.contains("**Cracked Status:** `YES`"), clipboard)
        assertTrue(ConsoleGame.command("render").contains("Debug Info Copied"))
    }

    @Test
    fun `a glyph atlas is tall enough for a last row of one glyph`() {
        val font = Font.createFont(Font.TRUETYPE_FONT, javaClass.getResourceAsStream("/assets/mantle/fonts/bahnschrift.TTF")).deriveFont(20f)
        val map = GlyphMap(font, 'a', 'e')
        val last = map.getGlyph('d')
        // With the range ending at 'e', the test treats 'd' as the final glyph; v > 0 puts it
        // below the first row, and the sum keeps its bottom inside the atlas height.
        assertTrue(last.v > 0f && last.v + last.height <= map.height, "$last in ${map.width}x${map.height}")
    }

    @Test
    fun `the screen framerate limit reads 144`() {
        ConsoleGame.command("title")
        assertEquals(144, class_310.method_1551().method_16009())
    }
}
