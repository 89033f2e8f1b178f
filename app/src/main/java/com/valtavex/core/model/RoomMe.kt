package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Kullanıcının kendi oda ilerlemesi. */
@Serializable
data class RoomMe(
    val score: Int = 0,
    @SerialName("round_done") val roundDone: Int = 0,
    val wins: Int = 0,
    @SerialName("final_rank") val finalRank: Int? = null,
    val prize: Int = 0,
    @SerialName("current_round") val currentRound: Int = 1,
    val done: Boolean = false
)
