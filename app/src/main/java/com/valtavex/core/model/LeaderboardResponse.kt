/*
 * Decodes a leaderboard reply; snake_case period fields map by SerialName, and a missing me or
 * rewards falls back to null or an empty list.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LeaderboardResponse(
  val ok: Boolean,
  @SerialName("period_type") val periodType: String,
  @SerialName("period_key") val periodKey: String,
  val items: List<LbItem>,
  val me: LbMe? = null,
  val rewards: List<LbTier> = emptyList()
)
