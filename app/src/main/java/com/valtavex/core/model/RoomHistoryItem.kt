package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Bitmiş bir odanın özeti (oyun geçmişi). */
@Serializable
data class RoomHistoryItem(
    val id: Long,
    val code: String,
    val name: String? = null,
    val rounds: Int = 0,
    @SerialName("finished_at") val finishedAt: String? = null,
    val score: Int = 0,
    @SerialName("final_rank") val finalRank: Int? = null,
    val prize: Int = 0,
    val players: Int = 0,
)
