/*
 * Serializable tournament reply where only tournament must be present; ok defaults to true and
 * other fields to empty, zero or null.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class TournamentDetail(
    val ok: Boolean = true,
    val tournament: Tournament,
    val items: List<TStanding> = emptyList(),
    val me: TMe? = null,
    val prizes: List<TPrize> = emptyList(),
    val pool: Int = 0,
)
