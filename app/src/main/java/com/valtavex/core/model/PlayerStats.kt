/*
 * Holds a player's game, duel, rank and streak statistics as one immutable value that
 * kotlinx.serialization reads from and writes to snake_case keys. Every property has a default, so
 * a payload that omits a key still decodes, to zero, an empty map or null.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The map keys stay strings as serialized, so callers must parse them for numeric use. Entries in
 * currentRanks may map to null, unlike bestRanks.
 */
@Serializable
data class PlayerStats(
    @SerialName("games_played") val gamesPlayed: Int = 0,
    @SerialName("games_won") val gamesWon: Int = 0,
    @SerialName("games_lost") val gamesLost: Int = 0,
    @SerialName("win_rate") val winRate: Double = 0.0,
    @SerialName("avg_attempts") val avgAttempts: Double = 0.0,
    @SerialName("attempts_distribution") val attemptsDistribution: Map<String, Int> = emptyMap(),
    @SerialName("stars") val stars: Int = 0,
    @SerialName("levels_won") val levelsWon: Int = 0,
    @SerialName("daily_won") val dailyWon: Int = 0,
    @SerialName("duels_played") val duelsPlayed: Int = 0,
    @SerialName("duels_won") val duelsWon: Int = 0,
    @SerialName("duels_lost") val duelsLost: Int = 0,
    @SerialName("duels_draw") val duelsDraw: Int = 0,
    @SerialName("duel_win_rate") val duelWinRate: Double = 0.0,
    @SerialName("duel_gold_won") val duelGoldWon: Long = 0,
    @SerialName("duel_gold_lost") val duelGoldLost: Long = 0,
    @SerialName("duel_avg_solve_turn") val duelAvgSolveTurn: Double = 0.0,
    @SerialName("best_rank") val bestRank: Int? = null,
    @SerialName("best_ranks") val bestRanks: Map<String, Int> = emptyMap(),
    @SerialName("current_ranks") val currentRanks: Map<String, Int?> = emptyMap(),
    @SerialName("current_streak") val currentStreak: Int = 0,
    @SerialName("best_streak") val bestStreak: Int = 0
)
