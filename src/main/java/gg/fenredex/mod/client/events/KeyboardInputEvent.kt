/*
 * One key event: key code, action and modifiers, which DebugInfoCopyListener checks in turn.
 */
package gg.fenredex.mod.client.events

data class KeyboardInputEvent(val code: Int, val action: KeyboardAction, val modifiers: KeyboardModifiers)
