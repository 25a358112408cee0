/*
 * Fieldless marker event; subscribers respond to its type alone.
 */
package gg.fenredex.mod.client.events

class WorldLeaveEvent
