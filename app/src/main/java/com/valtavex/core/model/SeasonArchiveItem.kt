package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Kapanmış/geçmiş sezon özeti.
 */
@Serializable
data class SeasonArchiveItem(
    @SerialName("season_id") val seasonId: String,
    val name: String? = null,
    val players: Int = 0,
    @SerialName("closed_at") val closedAt: String? = null,
    val podium: List<PodiumItem>? = null,
)
