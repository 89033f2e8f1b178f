package com.valtavex.core.model

import kotlinx.serialization.Serializable

/** A single user wrapped as `{ok, user}` (auth/me, nickname, link-email, users/{id}). */
@Serializable
data class UserResponse(
    val ok: Boolean = true,
    val user: User,
)
