package com.valtavex.ui.theme

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import com.valtavex.core.model.RemoteConfig

/**
 * Uzaktan yapılandırma için CompositionLocal. Sağlanmazsa varsayılan [RemoteConfig].
 */
val LocalRemote = compositionLocalOf { RemoteConfig() }

/** "#RRGGBB" / "#AARRGGBB" hex dizesini Color'a çevirir; ayrıştırılamazsa [fallback]. */
fun String.toColorOr(fallback: Color): Color = try {
    // Malformed or empty input throws here and yields fallback instead of crashing.
    Color(android.graphics.Color.parseColor(this))
} catch (_: Throwable) {
    fallback
}
