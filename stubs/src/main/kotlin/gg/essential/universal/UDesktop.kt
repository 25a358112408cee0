// Stand-in for UniversalCraft's UDesktop, written from Mantle's calls: browsing prints the address, the clipboard is a string.
package gg.essential.universal

import java.net.URI

object UDesktop {
    private var clipboard = ""

    @JvmStatic
    fun browse(uri: URI): Boolean {
        println("[UDesktop] Opening $uri")
        return true
    }

    @JvmStatic
    fun setClipboardString(text: String) {
        clipboard = text
    }

    @JvmStatic
    fun getClipboardString(): String = clipboard
}
