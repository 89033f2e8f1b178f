/*
 * Serializable sign-up payload where email is optional and defaults to null.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RegisterBody(
    val username: String,
    val password: String,
    val email: String? = null
)
