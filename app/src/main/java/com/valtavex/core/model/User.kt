package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * User profile.
 */
@Serializable
data class User(
    val id: Long,
    val username: String,
    val level: Int = 1,
    val xp: Long = 0,
    val gold: Long = 0,
    val score: Long = 0,
    @SerialName("duel_rating") val duelRating: Int = 1000,
    val role: String = "player",
    @SerialName("sound_on") val soundOn: Boolean = true,
    @SerialName("music_on") val musicOn: Boolean = true,
    val theme: String = "default",
    @SerialName("login_streak") val loginStreak: Int = 0,
    @SerialName("best_login_streak") val bestLoginStreak: Int = 0,
    @SerialName("achievements_total") val achievementsTotal: Int = 0,
    val avatar: String = "default",
    val frame: String = "none",
    val title: String? = null,
    val vip: Boolean = false,
    @SerialName("vip_until") val vipUntil: String? = null,
    @SerialName("challenges_won") val challengesWon: Int = 0,
    @SerialName("tournaments_won") val tournamentsWon: Int = 0,
    @SerialName("trio_combos") val trioCombos: Int = 0,
    @SerialName("auth_provider") val authProvider: String = "local",
    val lang: String = "tr",
    @SerialName("nickname_set") val nicknameSet: Boolean = true,
    val email: String? = null,
    @SerialName("words_solved") val wordsSolved: Int = 0,
    @SerialName("games_won") val gamesWon: Int = 0,
    @SerialName("games_lost") val gamesLost: Int = 0,
    @SerialName("duels_won") val duelsWon: Int = 0,
    @SerialName("duels_lost") val duelsLost: Int = 0,
    @SerialName("duels_draw") val duelsDraw: Int = 0,
    @SerialName("daily_completed") val dailyCompleted: Int = 0,
    @SerialName("jokers_used") val jokersUsed: Int = 0,
    @SerialName("current_streak") val currentStreak: Int = 0,
    @SerialName("best_streak") val bestStreak: Int = 0,
    val jokers: Map<String, Int> = emptyMap(),
    val achievements: List<Achievement> = emptyList(),
    val online: Boolean = false,
    @SerialName("created_at") val createdAt: String? = null,
    val lives: Lives? = null,
    @SerialName("tutorial_done") val tutorialDone: Boolean = true,
    val stats: PlayerStats? = null,
)
