/*
 * Holds one serializable duel participant, and fields missing from the input decode to their
 * defaults, such as level 1 and rating 1000.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The rating is read from and written to the JSON key duel_rating.
 */
@Serializable
data class DuelPlayer(
    val id: Long,
    val username: String,
    val level: Int = 1,
    @SerialName("duel_rating") val duelRating: Int = 1000,
    val avatar: String? = null,
    val frame: String? = null
)
