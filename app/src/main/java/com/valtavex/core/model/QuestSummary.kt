/*
 * Serializable quest counters that default to zero when missing.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QuestSummary(
    val claimable: Int = 0,
    val total: Int = 0,
    val done: Int = 0,
    @SerialName("resets_at") val resetsAt: String? = null,
)
