/*
 * Decodes a JSON reply: an ok flag plus the duel history items.
 */
package com.valtavex.core.model

@kotlinx.serialization.Serializable
data class DuelHistoryResponse(
    val ok: Boolean,
    val items: List<DuelHistoryItem>,
)
