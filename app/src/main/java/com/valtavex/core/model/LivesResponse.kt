/*
 * Decodes a lives reply with a success flag, a Lives value and two optional counts.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If granted or remaining_today is missing from the input, it decodes as null.
 */
@Serializable
data class LivesResponse(
    val ok: Boolean,
    val lives: Lives,
    val granted: Int? = null,
    @SerialName("remaining_today") val remainingToday: Int? = null,
)
