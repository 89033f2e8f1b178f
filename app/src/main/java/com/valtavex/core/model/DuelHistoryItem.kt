/*
 * Describes one duel history record decoded from JSON by kotlinx.serialization.
 */
package com.valtavex.core.model

/**
 * Absent result, opponent, i_won or finished_at keys decode to null or false.
 */
@kotlinx.serialization.Serializable
data class DuelHistoryItem(
    val id: Long,
    @kotlinx.serialization.SerialName("bet_amount")
    val betAmount: Int,
    val pot: Int,
    val commission: Int,
    val result: String? = null,
    val opponent: String? = null,
    @kotlinx.serialization.SerialName("i_won")
    val iWon: Boolean = false,
    @kotlinx.serialization.SerialName("finished_at")
    val finishedAt: String? = null,
)
