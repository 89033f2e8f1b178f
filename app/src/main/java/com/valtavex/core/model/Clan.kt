package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Klan / birlik: seviye, hazine, üye durumu, haftalık hedef, perk.
 * Backend döndürmediği alanlar için safe default'lar var.
 */
@Serializable
data class Clan(
    val id: Long,
    val name: String,
    val tag: String,
    val emoji: String = "🛡️",
    val description: String = "",
    @SerialName("leader_id") val leaderId: Long = 0,
    @SerialName("leader_name") val leaderName: String? = null,
    val open: Boolean = true,
    @SerialName("min_level") val minLevel: Int = 1,
    val level: Int = 1,
    val xp: Long = 0,
    @SerialName("next_level_xp") val nextLevelXp: Long = 10_000,
    val treasury: Long = 0,
    val members: Int = 0,
    @SerialName("max_members") val maxMembers: Int = 30,
    @SerialName("week_points") val weekPoints: Long = 0,
    @SerialName("weekly_goal") val weeklyGoal: Long = 0,
    @SerialName("perk_gold_percent") val perkGoldPercent: Int = 0,
    val rank: Int? = null,
)
