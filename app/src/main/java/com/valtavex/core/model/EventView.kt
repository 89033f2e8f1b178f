/*
 * Holds an event's enabled state, progress, rank, milestones and top entries as one
 * kotlinx-serializable value.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent JSON keys decode to the declared defaults; bonus_gold_earned maps to bonusGoldEarned.
 */
@Serializable
data class EventView(
    val ok: Boolean = true,
    val enabled: Boolean = true,
    val event: EventInfo? = null,
    val progress: Int = 0,
    @SerialName("bonus_gold_earned") val bonusGoldEarned: Int = 0,
    val rank: Int? = null,
    val milestones: List<Milestone> = emptyList(),
    val top: List<EventTop> = emptyList(),
    val tip: String = "",
)
