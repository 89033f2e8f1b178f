/*
 * Static lookup tables turn stored cosmetic ids into values Compose can draw. Callers go through
 * emoji and frame, which return null for unknown ids.
 */
package com.valtavex.ui.components

import androidx.compose.ui.graphics.Color

/**
 * Cosmetic catalog: maps avatar ids ("cat", "fox", ...) to emoji and frame ids to
 * gradient colors.
 */
object Cosmetics {
    val avatarEmoji: Map<String, String> = mapOf(
        "cat" to "🐱", "fox" to "🦊", "owl" to "🦉", "lion" to "🦁", "wolf" to "🐺",
        "unicorn" to "🦄", "dragon" to "🐉", "robot" to "🤖", "ninja" to "🥷", "wizard" to "🧙",
        "crown" to "👑", "alien" to "👽", "ghost" to "👻", "penguin" to "🐧",
    )

    /**
     * Lists hold two or three colors, so consumers must accept either length. The 0xFF high byte
     * makes every color fully opaque.
     */
    val frameColors: Map<String, List<Color>> = mapOf(
        "bronze" to listOf(Color(0xFFCD7F32), Color(0xFF8B5A2B)),
        "silver" to listOf(Color(0xFFE5E7EB), Color(0xFF9CA3AF)),
        "gold" to listOf(Color(0xFFFFD700), Color(0xFFB8860B)),
        "emerald" to listOf(Color(0xFF34D399), Color(0xFF065F46)),
        "ruby" to listOf(Color(0xFFF87171), Color(0xFF7F1D1D)),
        "diamond" to listOf(Color(0xFFA5F3FC), Color(0xFF0891B2), Color(0xFFC084FC)),
        "vip" to listOf(Color(0xFFFDE68A), Color(0xFFF59E0B), Color(0xFF7C3AED)),
        "fire" to listOf(Color(0xFFF97316), Color(0xFFDC2626), Color(0xFFFDE047)),
    )

    /**
     * A null id looks up a null key, which no entry has, so it yields null like an unknown id.
     */
    fun emoji(id: String?): String? = avatarEmoji[id]

    fun frame(id: String?): List<Color>? = frameColors[id]
}
