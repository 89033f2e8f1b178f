/*
 * Decoded streak claim holding the new count, a reward, an optional milestone and the broken_from
 * value.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so JSON that omits a key still decodes.
 */
@Serializable
data class StreakClaim(
    val ok: Boolean = true,
    val streak: Int = 0,
    val reward: StreakReward = StreakReward(),
    val milestone: StreakMilestone? = null,
    @SerialName("broken_from") val brokenFrom: Int = 0,
)
