/*
 * Serializable claim result; missing fields decode as ok true with default StreakReward.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class QuestClaim(val ok: Boolean = true, val reward: StreakReward = StreakReward())
