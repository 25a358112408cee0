// Stand-in for UniversalCraft's UMinecraft, written from Mantle's calls.
package gg.essential.universal

import net.minecraft.class_310
import net.minecraft.class_638
import net.minecraft.class_746

object UMinecraft {
    @JvmStatic
    fun getMinecraft(): class_310 = class_310.method_1551()

    @JvmStatic
    fun getWorld(): class_638? = getMinecraft().field_1687

    @JvmStatic
    fun getPlayer(): class_746? = getMinecraft().field_1724
}
