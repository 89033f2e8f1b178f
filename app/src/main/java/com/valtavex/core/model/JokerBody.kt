/*
 * Serializable body carrying one string field, type, encoded under that same JSON key.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class JokerBody(
    val type: String,
)
