/*
 * Kind of key event. DebugInfoCopyListener acts only on RELEASE.
 */
package gg.fenredex.mod.client.events

enum class KeyboardAction {
    PRESS,
    RELEASE,
    REPEAT,
}
