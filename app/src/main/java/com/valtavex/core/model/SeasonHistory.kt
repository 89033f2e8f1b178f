/*
 * Serializable season history; any field absent from the input decodes to ok true and empty item
 * and archive lists.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class SeasonHistory(
    val ok: Boolean = true,
    val items: List<SeasonHistItem> = emptyList(),
    val archive: List<SeasonArchiveItem> = emptyList(),
)
