/*
 * Top season entries plus an ok flag, each defaulting when missing from input.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class SeasonTop(
    val ok: Boolean = true,
    val items: List<SeasonTopItem> = emptyList(),
)
