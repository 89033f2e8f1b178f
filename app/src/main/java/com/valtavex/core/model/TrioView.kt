package com.valtavex.core.model

import kotlinx.serialization.Serializable

/** The daily three words: the slots and the combo reward for solving all three. */
@Serializable
data class TrioView(
    val ok: Boolean = true,
    val slots: List<TrioSlot> = emptyList(),
    val combo: TrioCombo = TrioCombo(),
)
