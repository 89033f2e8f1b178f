package com.valtavex.core.model

import kotlinx.serialization.Serializable

/** Kasa açıldı: eklenen miktar + güncel bakiye. */
@Serializable
data class PiggyOpen(
    val ok: Boolean = true,
    val amount: Int = 0,
    val gold: Long = 0
)
