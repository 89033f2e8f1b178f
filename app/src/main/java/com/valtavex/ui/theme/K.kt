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
    var Bg by mutableStateOf(Color(0xFF0B0F2A))
    var Bg2 by mutableStateOf(Color(0xFF121740))
    var Surface by mutableStateOf(Color(0xFF181D4A))
    var SurfaceHi by mutableStateOf(Color(0xFF232A63))
    var Line by mutableStateOf(Color(0xFF2E3670))

    var Text by mutableStateOf(Color(0xFFF1F3FF))
    var Muted by mutableStateOf(Color(0xFF9AA3D6))

    /** Birincil vurgu */
    var Primary by mutableStateOf(Color(0xFF7C5CFF))
    var PrimaryDark by mutableStateOf(Color(0xFF5B3DF5))

    /** Serin mavi-yeşil ikinci vurgu */
    var Accent by mutableStateOf(Color(0xFF22D3EE))

    var Black by mutableStateOf(Color(0xFF2A2F4A))
    var BlackDark by mutableStateOf(Color(0xFF1B1F36))
    var KeyWhite by mutableStateOf(Color(0xFFF4F5FF))

    /** Açık tema mı? */
    var isLight by mutableStateOf(false)

    // ── Sabit renkler ──
    val Gold = Color(0xFFFFC533)
    val GoldDark = Color(0xFFE09B00)
    val Green = Color(0xFF22C55E)
    val GreenDark = Color(0xFF15803D)
    val Yellow = Color(0xFFEAB308)
    val YellowDark = Color(0xFFA16207)
    val Red = Color(0xFFEF4444)
    // Not: `white`, Compose Color companion'ında zaten tanımlı.
    val Pink = Color(0xFFF472B6)

    /**
     * A getter, not a stored value, so each read builds the gradient from the current Bg and Bg2
     * after apply.
     */
    val BgBrush: Brush
        get() = Brush.verticalGradient(
            listOf(
                Bg2,
                Bg,
                darken(Bg, 0.45f),
            ),
        )

    val PrimaryBrush: Brush
        get() = Brush.horizontalGradient(listOf(Primary, PrimaryDark))

    val GoldBrush: Brush = Brush.horizontalGradient(listOf(Gold, GoldDark))

    val GreenBrush: Brush = Brush.verticalGradient(listOf(Green, GreenDark))

    val YellowBrush: Brush = Brush.verticalGradient(listOf(Yellow, YellowDark))

    val DuelBrush: Brush = Brush.horizontalGradient(listOf(Color(0xFFF43F5E), Color(0xFFF97316)))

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
        Primary = c("primary")
        PrimaryDark = darken(Primary, 0.2f)
        Accent = c("accent")
        Bg = c("bg")
        Bg2 = c("bg2")
        Surface = c("surface")
        SurfaceHi = c("surface_hi")
        Line = c("line")
        Text = c("text")
        Muted = c("muted")
        Black = c("black")
        // Must follow the Black assignment.
        BlackDark = darken(Black, 0.3f)
        // light mode auto-detect: bg counts as light when its luminance is above 0.5
        isLight = luminance(Bg) > 0.5f
        KeyWhite = if (isLight) Color.White else Color(0xFFF4F5FF)
    }
}
