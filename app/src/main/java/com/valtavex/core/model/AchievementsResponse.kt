package com.valtavex.core.model

import kotlinx.serialization.Serializable

/** Başarım listesi cevabı. */
@Serializable
data class AchievementsResponse(
    val ok: Boolean = true,
    val items: List<AchievementItem> = emptyList(),
)
