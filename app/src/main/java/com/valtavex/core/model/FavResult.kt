/*
 * Serializable result carrying a success flag and a favorite state.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

/**
 * Default values let decoding proceed when either field is absent.
 */
@Serializable
data class FavResult(
    val ok: Boolean = true,
    val favorite: Boolean = false
)
