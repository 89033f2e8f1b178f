package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Bir kapanan sezonun bölüm performansı. */
@Serializable
data class SeasonHistItem(
    @SerialName("season_id") val seasonId: String,
    val name: String? = null,
    val points: Int = 0,
    val tier: Int = 0,
    val premium: Boolean = false,
    @SerialName("final_rank") val finalRank: Int? = null,
    val reward: SeasonEndReward? = null,
    @SerialName("closed_at") val closedAt: String? = null,
    val players: Int = 0,
)
