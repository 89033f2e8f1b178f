/*
 * Serializable reward holding gold and joker counts; defaults let absent JSON fields decode as
 * zero or empty.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class StreakReward(
    val gold: Int = 0,
    val jokers: Map<String, Int> = emptyMap()   // tip → adet
)
