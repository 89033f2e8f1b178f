/*
 * Serializable totals of gold, xp, score and keyed joker counts, all defaulting to zero or empty.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class TrioCombo(
    val gold: Int = 0,
    val xp: Int = 0,
    val jokers: Map<String, Int> = emptyMap(),
    val score: Int = 0,
)
