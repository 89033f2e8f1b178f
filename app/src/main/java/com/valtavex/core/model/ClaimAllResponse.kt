package com.valtavex.core.model

import kotlinx.serialization.Serializable

// ─────────────────────────────────────────────────────────────
//  Claim All Response
// ─────────────────────────────────────────────────────────────

@Serializable
data class ClaimAllResponse(
    val ok: Boolean,
    val gold: Int = 0,
    val claimed: ClaimedTotals = ClaimedTotals(),
)
