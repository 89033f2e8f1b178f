/*
 * Serializable milestone holding every, gold and string-keyed joker counts, each with a default.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class StreakMilestone(
    val every: Int = 30,
    val gold: Int = 0,
    val jokers: Map<String, Int> = emptyMap(),
)
