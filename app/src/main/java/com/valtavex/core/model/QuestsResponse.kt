/*
 * Decoded quests reply with weekly items, reset time and status flags.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let JSON lacking any key still decode.
 */
@Serializable
data class QuestsResponse(
    val ok: Boolean = true,
    val enabled: Boolean = true,
    val week: String = "",
    val items: List<Quest> = emptyList(),
    @SerialName("resets_at") val resetsAt: String? = null,
)
