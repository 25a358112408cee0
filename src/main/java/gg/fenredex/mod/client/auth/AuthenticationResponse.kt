/*
 * Holds a user paired with a JWT string.
 */
package gg.fenredex.mod.client.auth

import gg.fenredex.mod.client.user.UserEntity

/**
 * As a data class, equality and destructuring cover both fields.
 */
data class AuthenticationResponse(val user: UserEntity, val jwt: String)
