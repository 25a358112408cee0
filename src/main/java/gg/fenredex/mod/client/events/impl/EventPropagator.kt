/*
 * Bridges Fabric client callbacks onto Mantle.eventBus by posting the mod's own event objects: one
 * at each client tick start, one per world join and disconnect, and, each time a screen finishes
 * initializing, a ScreenInitEvent plus mouse and keyboard listeners tied to that screen instance.
 * Mouse clicks and releases can be vetoed by subscribers, while keyboard events are reported only
 * after the screen has handled the key. Nothing is wired until initialize runs, and each call
 * registers a further full set of listeners, so every event would be posted once per call.
 */
package gg.fenredex.mod.client.events.impl

import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.ClientTickEvent
import gg.fenredex.mod.client.events.KeyboardAction
import gg.fenredex.mod.client.events.KeyboardInputEvent
import gg.fenredex.mod.client.events.KeyboardModifiers
import gg.fenredex.mod.client.events.MouseAction
import gg.fenredex.mod.client.events.MouseInputEvent
import gg.fenredex.mod.client.events.ScreenInitEvent
import gg.fenredex.mod.client.events.WorldJoinEvent
import gg.fenredex.mod.client.events.WorldLeaveEvent

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents

object EventPropagator {
    fun initialize() {
        // Posts a new ClientTickEvent at the start of every client tick, before the game's own
        // tick work.
        ClientTickEvents.START_CLIENT_TICK.register {
            Mantle.eventBus.post(ClientTickEvent())
        }
        
        ClientPlayConnectionEvents.JOIN.register { _, _, _ ->
            Mantle.eventBus.post(WorldJoinEvent())
        }
        
        ClientPlayConnectionEvents.DISCONNECT.register { _, _ ->
            Mantle.eventBus.post(WorldLeaveEvent())
        }
        
        // Runs after every init of any screen; the listeners below are attached to that one screen
        // object, not globally.
        ScreenEvents.AFTER_INIT.register { _, screen, _, _ ->
            Mantle.eventBus.post(ScreenInitEvent(screen))
            
            // Fabric drops the click when an allow callback returns false, so the result is the
            // negation of isCancelled after posting: a subscriber that cancels the MouseInputEvent
            // blocks the click, and an untouched event lets it through.
            ScreenMouseEvents.allowMouseClick(screen).register { targetScreen, mouseX, mouseY, button ->
                !MouseInputEvent(targetScreen, button, MouseAction.PRESS, mouseX, mouseY).also {
                    Mantle.eventBus.post(it)
                }.isCancelled
            }
            
            // Same veto rule as clicks, applied to button releases.
            ScreenMouseEvents.allowMouseRelease(screen).register { targetScreen, mouseX, mouseY, button ->
                !MouseInputEvent(targetScreen, button, MouseAction.RELEASE, mouseX, mouseY).also {
                    Mantle.eventBus.post(it)
                }.isCancelled
            }
            
            // After-callbacks return nothing, so this event cannot block the key. modifiers is the
            // GLFW bit mask with shift 1, control 2 and alt 4, tested bit by bit; for example 3
            // yields true, true, false.
            ScreenKeyboardEvents.afterKeyPress(screen).register { _, key, _, modifiers ->
                val event = KeyboardInputEvent(
                    key,
                    KeyboardAction.PRESS,
                    KeyboardModifiers(
                        modifiers and 1 != 0,
                        modifiers and 2 != 0,
                        modifiers and 4 != 0
                    )
                )
                
                Mantle.eventBus.post(event)
            }
            
            // Mirrors the press handler with KeyboardAction.RELEASE and the same modifier
            // decoding.
            ScreenKeyboardEvents.afterKeyRelease(screen).register { _, key, _, modifiers ->
                val event = KeyboardInputEvent(
                    key,
                    KeyboardAction.RELEASE,
                    KeyboardModifiers(
                        modifiers and 1 != 0,
                        modifiers and 2 != 0,
                        modifiers and 4 != 0
                    )
                )
                
                Mantle.eventBus.post(event)
            }
        }
    }
}
