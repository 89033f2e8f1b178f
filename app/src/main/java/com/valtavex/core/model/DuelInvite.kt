/*
 * Holds a duel invitation decoded by kotlinx.serialization from snake_case JSON keys.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing created_at decodes as an empty string.
 */
@Serializable
data class DuelInvite(
    val id: Long, @SerialName("bet_amount") val betAmount: Int,
    @SerialName("from_username") val fromUsername: String, @SerialName("from_id") val fromId: Long,
    @SerialName("created_at") val createdAt: String = ""
)
