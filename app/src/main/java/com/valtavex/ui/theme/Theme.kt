package com.valtavex.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.valtavex.core.model.RemoteConfig

// Rengi f oranında koyulaştırır; alfa korunur.
internal fun darken(c: Color, f: Float) =
    Color(c.red * (1f - f), c.green * (1f - f), c.blue * (1f - f), c.alpha)

// Rec. 709 katsayılarıyla bağıl parlaklık.
internal fun luminance(c: Color) =
    c.red * 0.2126f + c.green * 0.7152f + c.blue * 0.0722f

/**
 * Always a dark scheme. onPrimary is fixed to white whatever primary holds.
 */
private fun scheme(): ColorScheme {
    val primary = K.primary
    return darkColorScheme(
        primary = primary,
        onPrimary = Color.White,
        secondary = K.accent,
        background = K.bg,
        onBackground = K.text,
        surface = K.surface,
        onSurface = K.text,
        // Dialogs' container, so their K.text reads in every theme.
        surfaceContainerHigh = K.surface,
        surfaceVariant = K.surfaceHi,
        onSurfaceVariant = K.muted,
        error = K.red,
        outline = K.line,
    )
}

/**
 * labelLarge sets no color, so its text takes the surrounding content color, such as a button's.
 */
private fun typo() = Typography(
    headlineLarge = TextStyle(fontWeight = FontWeight.ExtraBold, fontSize = 30.sp, color = K.text),
    headlineMedium = TextStyle(fontWeight = FontWeight.ExtraBold, fontSize = 24.sp, color = K.text),
    titleLarge = TextStyle(fontWeight = FontWeight.Bold, fontSize = 20.sp, color = K.text),
    titleMedium = TextStyle(fontWeight = FontWeight.Bold, fontSize = 16.sp, color = K.text),
    bodyLarge = TextStyle(fontSize = 16.sp, color = K.text),
    bodyMedium = TextStyle(fontSize = 14.sp, color = K.text),
    bodySmall = TextStyle(fontSize = 12.sp, color = K.muted),
    labelLarge = TextStyle(fontWeight = FontWeight.Bold, fontSize = 14.sp),
    labelSmall = TextStyle(fontWeight = FontWeight.SemiBold, fontSize = 11.sp, color = K.muted),
)

/** Uygulama teması; remote değerini LocalRemote üzerinden alt bileşenlere iletir. */
@Composable
fun KelimeTheme(remote: RemoteConfig = RemoteConfig(), content: @Composable () -> Unit) {
    // The color scheme and typography are built without reading remote; it only reaches content
    // through LocalRemote.
    val dyn = scheme()
    // The provider wraps MaterialTheme so everything in content can read LocalRemote. Inside it the
    // content colour is the light text colour, so an Icon with no tint reads on the dark screens.
    CompositionLocalProvider(LocalRemote provides remote) {
        MaterialTheme(colorScheme = dyn, typography = typo()) {
            CompositionLocalProvider(LocalContentColor provides dyn.onBackground, content = content)
        }
    }
}
