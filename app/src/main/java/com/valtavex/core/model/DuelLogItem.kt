/*
 * Holds one entry of a duel's event log; only seq and type are required, and the other fields
 * default to empty or null so that each entry sets just what its type needs.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates the serializer; actorId reads the JSON key "actor_id", every
 * other property uses its own name, and DiceRoll needs a serializer too.
 */
@Serializable
data class DuelLogItem(
    val seq: Int,
    val type: String,
    val label: String = "",
    @SerialName("actor_id") val actorId: Long? = null,
    val actor: String? = null,
    val mine: Boolean = false,
    val at: String = "",
    val guess: String? = null,
    val result: List<String>? = null,
    val turn: Int? = null,
    val greens: Int? = null,
    val yellows: Int? = null,
    val winner: Long? = null,
    val prize: Int? = null,
    val refund: Int? = null,
    val commission: Int? = null,
    val pot: Int? = null,
    val rolls: List<DiceRoll>? = null,
    val first: Long? = null,
    val to: Long? = null,
)
