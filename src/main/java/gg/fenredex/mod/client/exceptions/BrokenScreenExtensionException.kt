/*
 * Unchecked exception whose message names the simple class name of the given class_437 subclass.
 */
package gg.fenredex.mod.client.exceptions

import net.minecraft.class_437

class BrokenScreenExtensionException(screenClass: Class<out class_437>) :
    RuntimeException("Failed to instantiate ScreenExtension for ${screenClass.simpleName}")
