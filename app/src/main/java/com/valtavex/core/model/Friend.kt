/*
 * Friend entry decoded with kotlinx.serialization, with several snake_case JSON keys mapped to
 * camelCase properties.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys take the defaults shown; an explicit null is accepted only for avatar, frame, title,
 * duelsWon and wordsSolved.
 */
@Serializable
data class Friend(
    val id: Long,
    val username: String,
    val level: Int = 1,
    val avatar: String? = null,
    val frame: String? = null,
    val title: String? = null,
    val score: Long = 0L,
    @SerialName("duel_rating") val duelRating: Int = 1000,
    val online: Boolean = false,
    @SerialName("duels_won") val duelsWon: Int? = 0,
    @SerialName("words_solved") val wordsSolved: Int? = 0,
    @SerialName("daily_done") val dailyDone: Boolean = false,
)
