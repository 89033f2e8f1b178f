/*
 * Serializable weekly target of points, gold per member and joker counts by key, all defaulting
 * empty.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WeeklyGoal(
    val points: Long = 0,
    @SerialName("gold_per_member") val goldPerMember: Int = 0,
    val jokers: Map<String, Int> = emptyMap(),
)
