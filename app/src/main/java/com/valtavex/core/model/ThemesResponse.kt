package com.valtavex.core.model

import kotlinx.serialization.Serializable

/** Theme catalog with the id of the active theme. */
@Serializable
data class ThemesResponse(
    val ok: Boolean = true,
    val items: List<ThemeItem> = emptyList(),
    val active: String = "default",
)
