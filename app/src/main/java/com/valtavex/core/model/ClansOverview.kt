package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Klanlar ekranı özeti: kendi klanım (varsa) + en iyi klanlar + oluşturma
 * maliyeti/uygunluğu + haftalık hedef + savaş ayarı.
 */
@Serializable
data class ClansOverview(
    val ok: Boolean = true,
    val enabled: Boolean = true,
    val mine: ClanDetail? = null,
    val top: List<Clan> = emptyList(),
    @SerialName("create_cost") val createCost: Int = 0,
    @SerialName("can_create") val canCreate: Boolean = false,
    @SerialName("week_key") val weekKey: String = "",
    @SerialName("weekly_goal") val weeklyGoal: WeeklyGoal? = null,
    val war: WarCfg? = null,
    @SerialName("max_members") val maxMembers: Int = 30,
)
