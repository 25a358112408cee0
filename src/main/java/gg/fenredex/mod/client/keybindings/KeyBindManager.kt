/*
 * Links mod key binds to game key bindings: register converts each KeyBind, stores the pair and
 * registers the converted binding with Fabric. initialize subscribes to keyboard and mouse input
 * events, and on a release it runs the action of every stored bind of the matching type whose
 * vanilla binding passes method_1434. Actions fire only after initialize has run, and the handlers
 * read the map at event time.
 */
package gg.fenredex.mod.client.keybindings

import dev.deftu.eventbus.on
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.KeyboardAction
import gg.fenredex.mod.client.events.KeyboardInputEvent
import gg.fenredex.mod.client.events.MouseAction
import gg.fenredex.mod.client.events.MouseInputEvent
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.minecraft.class_304

object KeyBindManager {
    /**
     * Keyed by KeyBind, so registering an equal bind again replaces its stored binding here, while
     * Fabric still receives the new one.
     */
    private val keyBindings = mutableMapOf<KeyBind, class_304>()

    fun initialize() {
        Mantle.eventBus.on<KeyboardInputEvent> {
            // Only releases trigger actions, and presses are ignored.
            if (action == KeyboardAction.RELEASE) {
                keyBindings.forEach { (keyBind, vanillaKeyBind) ->
                    if (keyBind.type == KeyBindType.KEYBOARD && vanillaKeyBind.method_1434())
                        keyBind.action()
                }
            }
        }

        // Mirrors the keyboard handler but only considers binds typed MOUSE.
        Mantle.eventBus.on<MouseInputEvent> {
            if (action == MouseAction.RELEASE) {
                keyBindings.forEach { (keyBind, vanillaKeyBind) ->
                    if (keyBind.type == KeyBindType.MOUSE && vanillaKeyBind.method_1434())
                        keyBind.action()
                }
            }
        }
    }

    fun register(keyBind: KeyBind) {
        val vanillaKeyBind = keyBind.toVanillaKeyBinding()
        keyBindings[keyBind] = vanillaKeyBind
        KeyBindingHelper.registerKeyBinding(vanillaKeyBind)
    }
}
