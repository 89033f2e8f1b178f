/*
 * Holds duel settings decoded from JSON: a success flag, bet presets and limits, a commission
 * percent, turn seconds, and per-turn help and hint counts.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Snake_case JSON keys map to fields through SerialName; help_per_turn and hint_after_turn default
 * to 0, so decoding still succeeds when those keys are absent.
 */
@Serializable
data class DuelConfig(
    val ok: Boolean,
    val presets: List<Int>,
    @SerialName("min_bet") val minBet: Int,
    @SerialName("max_bet") val maxBet: Int,
    @SerialName("commission_percent") val commissionPercent: Int,
    @SerialName("turn_seconds") val turnSeconds: Int,
    @SerialName("help_per_turn") val helpPerTurn: Int = 0,
    @SerialName("hint_after_turn") val hintAfterTurn: Int = 0
)
