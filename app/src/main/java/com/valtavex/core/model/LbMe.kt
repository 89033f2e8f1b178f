/*
 * Decodes one user's score and rank, with an absent score read as 0 and an absent rank left null.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LbMe(
    @SerialName("user_id") val userId: Long,
    val score: Long = 0,
    val rank: Long? = null,
)
