package com.valtavex.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Named tokens read by some screens; each follows the current K colours (remote theme included).
val Gain: Color get() = K.green
val GainLight: Color get() = K.green.copy(alpha = 0.5f)
val Ink: Color get() = K.text
val Ink2: Color get() = K.muted
val InkLine: Color get() = K.line
val Rose: Color get() = K.pink
val RoseFg: Color get() = K.pink
val Surface: Color get() = K.surface
val Warn: Color get() = K.yellow

/** Corner radii. */
object AppRadius {
    val m = 14.dp
}

/** Spacing steps. */
object AppSpace {
    val xs = 4.dp
    val s = 8.dp
    val m = 16.dp
}
