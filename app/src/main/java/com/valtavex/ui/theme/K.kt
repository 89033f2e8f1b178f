package com.valtavex.ui.theme

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Dinamik renk seti. [apply] çağrılınca güncellenir; mutableStateOf'lar sayesinde
 * bileşenler otomatik yeniden çizilir.
 */
object K {
    var bg by mutableStateOf(Color(0xFF0B0F2A))
    var bg2 by mutableStateOf(Color(0xFF121740))
    var surface by mutableStateOf(Color(0xFF181D4A))
    var surfaceHi by mutableStateOf(Color(0xFF232A63))
    var line by mutableStateOf(Color(0xFF2E3670))

    var text by mutableStateOf(Color(0xFFF1F3FF))
    var muted by mutableStateOf(Color(0xFF9AA3D6))

    /** Birincil vurgu */
    var primary by mutableStateOf(Color(0xFF7C5CFF))
    var primaryDark by mutableStateOf(Color(0xFF5B3DF5))

    /** Serin mavi-yeşil ikinci vurgu */
    var accent by mutableStateOf(Color(0xFF22D3EE))

    var black by mutableStateOf(Color(0xFF2A2F4A))
    var blackDark by mutableStateOf(Color(0xFF1B1F36))
    var keyWhite by mutableStateOf(Color(0xFFF4F5FF))

    /** Açık tema mı? */
    var isLight by mutableStateOf(false)

    // ── Sabit renkler ──
    val gold = Color(0xFFFFC533)
    val goldDark = Color(0xFFE09B00)
    val green = Color(0xFF22C55E)
    val greenDark = Color(0xFF15803D)
    val yellow = Color(0xFFEAB308)
    val yellowDark = Color(0xFFA16207)
    val red = Color(0xFFEF4444)
    // Not: `white`, Compose Color companion'ında zaten tanımlı.
    val pink = Color(0xFFF472B6)

    /**
     * A getter, not a stored value, so each read builds the gradient from the current bg and bg2
     * after apply.
     */
    val bgBrush: Brush
        get() = Brush.verticalGradient(
            listOf(
                bg2,
                bg,
                darken(bg, 0.45f),
            ),
        )

    val primaryBrush: Brush
        get() = Brush.horizontalGradient(listOf(primary, primaryDark))

    val goldBrush: Brush = Brush.horizontalGradient(listOf(gold, goldDark))

    val greenBrush: Brush = Brush.verticalGradient(listOf(green, greenDark))

    val yellowBrush: Brush = Brush.verticalGradient(listOf(yellow, yellowDark))

    val duelBrush: Brush = Brush.horizontalGradient(listOf(Color(0xFFF43F5E), Color(0xFFF97316)))

    /**
     * Holds the same values as the initial state above, so apply(null) restores the startup colors
     * for these keys.
     */
    private val defaults = mapOf(
        "primary" to Color(0xFF7C5CFF),
        "accent" to Color(0xFF22D3EE),
        "bg" to Color(0xFF0B0F2A),
        "bg2" to Color(0xFF121740),
        "surface" to Color(0xFF181D4A),
        "surface_hi" to Color(0xFF232A63),
        "line" to Color(0xFF2E3670),
        "text" to Color(0xFFF1F3FF),
        "muted" to Color(0xFF9AA3D6),
        "black" to Color(0xFF2A2F4A),
    )

    /** Uzaktaki renk eşlemesini uygular. Verilmeyen anahtarlar varsayılana döner. */
    fun apply(colors: Map<String, String>?) {
        fun c(key: String): Color {
            // A null map or a missing key falls back to the default. getValue throws for keys
            // absent from defaults, so every key passed to c must exist there.
            val raw = colors?.get(key) ?: return defaults.getValue(key)
            return raw.toColorOr(defaults.getValue(key))
        }
        primary = c("primary")
        primaryDark = darken(primary, 0.2f)
        accent = c("accent")
        bg = c("bg")
        bg2 = c("bg2")
        surface = c("surface")
        surfaceHi = c("surface_hi")
        line = c("line")
        text = c("text")
        muted = c("muted")
        black = c("black")
        // Must follow the black assignment.
        blackDark = darken(black, 0.3f)
        // light mode auto-detect: bg counts as light when its luminance is above 0.5
        isLight = luminance(bg) > 0.5f
        keyWhite = if (isLight) Color.White else Color(0xFFF4F5FF)
    }
}
