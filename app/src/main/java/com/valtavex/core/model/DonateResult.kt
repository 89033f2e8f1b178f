package com.valtavex.core.model

import kotlinx.serialization.Serializable

/** Hazine bağışının sonucu. */
@Serializable
data class DonateResult(
    val ok: Boolean = true,
    val gold: Long = 0,
    val treasury: Long = 0,
)
