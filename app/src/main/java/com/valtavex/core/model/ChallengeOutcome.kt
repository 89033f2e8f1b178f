/*
 * Holds one challenge's result as a kotlinx-serializable value, mapping snake_case JSON keys onto
 * the per-side attempt and win fields.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when keys are absent; for example, a missing role becomes "c" and
 * a missing prize becomes 0.
 */
@Serializable
data class ChallengeOutcome(
    val id: Long,
    val role: String = "c",
    val waiting: Boolean = false,
    val status: String? = null,
    val winner: Long? = null,
    val draw: Boolean = false,
    val prize: Int = 0,
    @SerialName("c_attempts") val cAttempts: Int? = null,
    @SerialName("o_attempts") val oAttempts: Int? = null,
    @SerialName("c_won") val cWon: Boolean? = null,
    @SerialName("o_won") val oWon: Boolean? = null
)
