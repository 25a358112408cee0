// Stand-in for UniversalCraft's UKeyboard, written from Mantle's calls (GLFW key codes).
package gg.essential.universal

object UKeyboard {
    @JvmField
    val KEY_M = 77
}
