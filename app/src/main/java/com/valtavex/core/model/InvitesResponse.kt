/*
 * Serializable response holding an ok flag plus a list of DuelInvite items.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class InvitesResponse(
    val ok: Boolean,
    val items: List<DuelInvite>,
)
