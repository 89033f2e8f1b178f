/*
 * Serializable theme record; fields with defaults may be missing when decoded, leaving price zero,
 * no colors, unowned and inactive.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ThemeItem(
    val id: String,
    val name: String,
    val price: Int = 0,
    val emoji: String = "🎨",
    val colors: Map<String, String> = emptyMap(),
    val owned: Boolean = false,
    val active: Boolean = false,
)
