/*
 * Decoded duel reply: only ok is required, and missing keys decode to null through the defaults.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class DuelResponse(
    val ok: Boolean,
    val duel: Duel? = null,
    val matched: Boolean? = null,
    val declined: Boolean? = null,
    val finished: Boolean? = null,
    val solved: Boolean? = null,
)
