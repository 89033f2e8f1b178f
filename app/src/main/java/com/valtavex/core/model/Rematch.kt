/*
 * Serializable rematch state read from snake_case JSON keys; every field has a default, so absent
 * keys yield false or null.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Rematch(
    @SerialName("i_want")         val iWant: Boolean = false,
    @SerialName("opponent_wants") val opponentWants: Boolean = false,
    @SerialName("opponent_left")  val opponentLeft: Boolean = false,
    @SerialName("duel_id")        val duelId: Long? = null,
)
