/*
 * Serializable result of leaving a room; missing fields mean leaving without forfeit.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RoomLeave(
    val ok: Boolean = true,
    val left: Boolean = true,
    val forfeited: Boolean = false
)
