/*
 * Carries one user's standing entry, with score, words, prize and two rank fields, as a kotlinx
 * serializable value.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only userId must be present when decoding; any other missing key takes its default here, leaving
 * finalRank null.
 */
@Serializable
data class TStanding(
    @SerialName("user_id") val userId: Long,
    val username: String = "",
    val level: Int = 1,
    val avatar: String? = null,
    val frame: String? = null,
    val title: String? = null,
    val score: Int = 0,
    val words: Int = 0,
    @SerialName("final_rank") val finalRank: Int? = null,
    val prize: Int = 0,
    val rank: Int = 0,
)
