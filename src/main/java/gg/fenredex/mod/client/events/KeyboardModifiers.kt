/*
 * Records whether shift, ctrl and alt are held, as three independent flags.
 */
package gg.fenredex.mod.client.events

data class KeyboardModifiers(
    val shift: Boolean,
    val ctrl: Boolean,
    val alt: Boolean,
)
