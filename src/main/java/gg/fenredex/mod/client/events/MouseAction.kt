/*
 * Names the two states a mouse button event can report: RELEASE or PRESS.
 */
package gg.fenredex.mod.client.events

enum class MouseAction {
    RELEASE,
    PRESS,
}
