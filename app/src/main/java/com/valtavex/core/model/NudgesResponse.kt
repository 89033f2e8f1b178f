/*
 * Decoded nudge batch: an absent items field becomes an empty list, and an absent poll_minutes
 * becomes 120.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NudgesResponse(
    val ok: Boolean,
    val items: List<Nudge> = emptyList(),
    @SerialName("poll_minutes") val pollMinutes: Int = 120,
)
