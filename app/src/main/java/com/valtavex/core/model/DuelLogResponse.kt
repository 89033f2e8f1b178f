/*
 * Decodes a duel log payload keyed by duel_id.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only ok and duel_id are required; the other fields take their defaults when absent.
 */
@Serializable data class DuelLogResponse(
    val ok: Boolean, @SerialName("duel_id") val duelId: Long, val status: String = "",
    val finished: Boolean = false, val items: List<DuelLogItem> = emptyList()
)
