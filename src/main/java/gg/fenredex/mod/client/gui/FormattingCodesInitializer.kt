/*
 * Returns a new list of the 22 characters 0–9, a–f, k–o and r on each call.
 */
package gg.fenredex.mod.client.gui

object FormattingCodesInitializer: () -> List<Char> {

    override fun invoke(): List<Char> {
        return "0123456789abcdefklmnor".toList()
    }

}
