/*
 * Serializable data naming an opponent as opponent_id, with bet defaulting to 0 and message to
 * null.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChallengeCreateBody(
    @SerialName("opponent_id") val opponentId: Long,
    val bet: Int = 0,
    val message: String? = null,
)
