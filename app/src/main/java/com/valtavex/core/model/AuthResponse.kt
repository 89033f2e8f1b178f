/*
 * Serializable ok flag, token and User; with no defaults, decoding needs all three.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class AuthResponse(val ok: Boolean, val token: String, val user: User)
