package com.valtavex.core.model

import kotlinx.serialization.Serializable

/** Number of unread direct messages. */
@Serializable
data class UnreadResponse(
    val ok: Boolean = true,
    val count: Int = 0,
)
