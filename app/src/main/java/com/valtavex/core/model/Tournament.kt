/*
 * Represents one tournament decoded by kotlinx.serialization, mapping snake_case JSON keys onto
 * camelCase properties and using defaults for keys the payload omits.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, name, startsAt, endsAt and status have no default, so decoding fails when one is
 * absent; myScore, myRank and myPrize stay null unless sent.
 */
@Serializable
data class Tournament(
    val id: Long,
    val key: String? = null,
    val name: String,
    val emoji: String = "🏆",
    @SerialName("starts_at") val startsAt: String,
    @SerialName("ends_at") val endsAt: String,
    val status: String,
    @SerialName("entry_fee") val entryFee: Int = 0,
    @SerialName("free_entry") val freeEntry: Boolean = false,
    @SerialName("prize_pool") val prizePool: Int = 0,
    val distribution: List<Int> = emptyList(),
    @SerialName("min_players") val minPlayers: Int = 2,
    val players: Int = 0,
    val joined: Boolean = false,
    @SerialName("my_score") val myScore: Int? = null,
    @SerialName("my_rank") val myRank: Int? = null,
    @SerialName("my_prize") val myPrize: Int? = null,
    @SerialName("join_open") val joinOpen: Boolean = false,
    @SerialName("pool_now") val poolNow: Int = 0,
)
