/*
 * Serializable run record where only id is required; missing counts default to zero and status to
 * active, and goldEarned uses the gold_earned key.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ModeRun(
    val id: Long,
    val streak: Int = 0,
    val words: Int = 0,
    @SerialName("gold_earned") val goldEarned: Int = 0,
    val status: String = "active",
)
