/*
 * Decodes one ranked entry with the id from the user_id key, requiring score and rank, while
 * absent username, level and decorations fall back to defaults.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LbItem(
    @SerialName("user_id") val userId: Long,
    val username: String = "",
    val level: Int = 1,
    val score: Long,
    val rank: Long,
    val avatar: String? = null,
    val frame: String? = null,
    val title: String? = null,
)
