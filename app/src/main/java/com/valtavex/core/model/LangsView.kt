/*
 * Serializable language-list state that holds LangItem entries; absent fields decode to defaults:
 * ok and enabled true, current "tr", no items.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class LangsView(
    val ok: Boolean = true,
    val enabled: Boolean = true,
    val current: String = "tr",
    val items: List<LangItem> = emptyList(),
)
