package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Ödül bloğu. */
@Serializable
data class Rewards(
    val gold: Int = 0,
    val xp: Int = 0,
    val score: Int = 0,
    val stars: Int = 0,
    @SerialName("level_up") val levelUp: Boolean = false,
    @SerialName("next_level") val nextLevel: Int? = null,
    val jokers: Map<String, Int> = emptyMap(),
    val achievements: List<Achievement> = emptyList(),
    val bonus: Int = 0,
    @SerialName("time_bonus") val timeBonus: Int = 0,
    val capped: Boolean = false,
    val run: ModeRun? = null,
    @SerialName("season_points") val seasonPoints: Int = 0,
    val piggy: Int = 0,
    val collection: List<CollUnlock> = emptyList(),
    val combo: TrioCombo? = null,
    val challenge: ChallengeOutcome? = null,
    val event: EventHit? = null,
    @SerialName("card_drop") val cardDrop: CardType? = null,
    @SerialName("clan_bonus") val clanBonus: Int = 0,
    @SerialName("room_points") val roomPoints: Int = 0,
    @SerialName("room_finished") val roomFinished: Boolean = false,
)
