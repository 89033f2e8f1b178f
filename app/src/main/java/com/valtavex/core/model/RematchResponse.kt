/*
 * Holds a serialized rematch reply, where absent fields decode as both=false and duelId=null.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only ok must be present when decoding.
 */
@Serializable
data class RematchResponse(
    val ok: Boolean,
    val both: Boolean = false,
    @SerialName("duel_id") val duelId: Long? = null,
)
