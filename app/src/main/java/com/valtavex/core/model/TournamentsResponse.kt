/*
 * Holds a decoded tournaments reply; every field has a default, so absent keys still decode.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class TournamentsResponse(
    val ok: Boolean = true,
    val enabled: Boolean = true,
    val items: List<Tournament> = emptyList(),
)
