/*
 * Serializable player record in which only the id is required when decoding.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ChPlayer(
    val id: Long, val username: String = "?", val avatar: String? = null,
    val frame: String? = null, val level: Int = 1, val attempts: Int? = null,
    val won: Boolean? = null, val ms: Long? = null,
)
