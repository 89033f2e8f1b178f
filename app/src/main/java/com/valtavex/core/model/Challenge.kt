package com.valtavex.core.model

import kotlinx.serialization.Serializable

/**
 * A friend challenge. action tells what the player can do with it now: accept, resume, play,
 * wait or result.
 */
@Serializable
data class Challenge(
    val id: Long,
    val status: String = "pending",
    val action: String = "",
    val bet: Int = 0,
    val message: String? = null,
    val challenger: ChPlayer? = null,
    val opponent: ChPlayer? = null,
)
