/*
 * IllegalStateException subtype carrying only the caller's message.
 */
package gg.fenredex.mod.client.exceptions

class InvalidCosmeticTypeException(message: String) : IllegalStateException(message)
