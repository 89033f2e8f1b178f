package com.valtavex.core.model

import kotlinx.serialization.Serializable

/** Sezon ödülü talebinin sonucu. */
@Serializable
data class SeasonClaim(
    val ok: Boolean = true,
    val granted: SeasonReward? = null,
    val gold: Long = 0L,
)
