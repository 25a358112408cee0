package gg.fenredex.mod.client.gui

object CustomFontProviderCompanionFormattingCodesClosure2: () -> List<Char> {

    override fun invoke(): List<Char> {
        return "0123456789abcdefklmnor".toList()
    }

}
