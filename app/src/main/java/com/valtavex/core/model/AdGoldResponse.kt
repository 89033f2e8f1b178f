/*
 * Decodes a JSON reply carrying ok, gold and two counts; granted and remaining_today fall back to
 * 0 when the JSON omits them.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdGoldResponse(
    val ok: Boolean,
    val gold: Long,
    val granted: Int = 0,
    @SerialName("remaining_today") val remainingToday: Int = 0
)
