package com.valtavex.ui.tutorial

import androidx.compose.animation.core.EaseInOutSine
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.ui.theme.K

// ── Rehber avatar ──────────────────────────────────────────────────────────

@Composable
fun GuideAvatar(emoji: String) {
    val inf = rememberInfiniteTransition(label = "g")
    // Goes from 0 up to 6dp and back. With Reverse one full up-and-down cycle takes 1.8 s. Offset
    // only moves the drawing, so nearby layout stays put.
    val bob by inf.animateFloat(0f, -6f,
        infiniteRepeatable(tween(900, easing = EaseInOutSine), RepeatMode.Reverse), label = "bob")
    // RoundedCornerShape(50) means 50 percent corners, a circle at 56dp. The border reuses the
    // same shape so the ring follows the clipped edge.
    Box(
        Modifier
            .offset(y = bob.dp)
            .size(56.dp)
            .clip(RoundedCornerShape(50))
            .background(Brush.linearGradient(listOf(K.primary, K.accent)))
            .border(2.dp, Color.White.copy(0.5f), RoundedCornerShape(50)),
        contentAlignment = Alignment.Center,
    ) { Text(emoji, fontSize = 28.sp) }
}

// ── Yanıp sönen altın odak halkası (dikkat çekici ama zarif) ───────────────

@Composable
private fun Glow(active: Boolean, modifier: Modifier = Modifier, corner: Dp = 16.dp, content: @Composable BoxScope.() -> Unit) {
    // The transition is created even when inactive, so the animation calls stay the same whichever
    // way active is set.
    val inf = rememberInfiniteTransition(label = "glow")
    // Alpha and scale share the 650 ms tween, so the ring is brightest at its largest size.
    val a by inf.animateFloat(0.25f, 1f, infiniteRepeatable(tween(650), RepeatMode.Reverse), label = "a")
    val sc by inf.animateFloat(1f, 1.05f, infiniteRepeatable(tween(650), RepeatMode.Reverse), label = "s")
    // Scale comes before the border, so the ring grows with the content. Scale is draw-only, so
    // layout size never changes.
    Box(
        modifier
            .then(
                if (active) Modifier
                    .scale(sc)
                    .border(2.dp, K.gold.copy(alpha = a), RoundedCornerShape(corner))
                else Modifier
            ),
        contentAlignment = Alignment.TopStart,
    ) { content() }
}
