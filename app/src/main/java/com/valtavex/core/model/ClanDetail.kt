package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Klan detay cevabi.
 */
@Serializable
data class ClanDetail(
    val ok: Boolean = true,
    val clan: Clan,
    val members: List<ClanMember> = emptyList(),
    val me: ClanMe? = null,
    val war: ClanWar? = null,
    @SerialName("pending_request") val pendingRequest: Boolean = false,
    @SerialName("weekly_goal") val weeklyGoal: WeeklyGoal? = null,
    @SerialName("war_cfg") val warCfg: WarCfg? = null,
)
