package com.valtavex.ui.tutorial

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.RepeatMode
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.util.Turkish
import com.valtavex.ui.components.Key
import com.valtavex.ui.components.keyBrush
import com.valtavex.ui.theme.K

// On-screen keyboard for the tutorial: the letter rows plus the enter key, with the
// highlighted key and the enabled enter key pulsing.
@Composable
private fun GuidedKeyboard(
    states: Map<String, String>,
    highlight: String?,
    enterOn: Boolean,
    onKey: (String) -> Unit,
    onEnter: () -> Unit,
    enterLabel: String,
) {
    val conf = LocalConfiguration.current
    val gap = 4.dp
    val cols = Turkish.ROWS.maxOf { it.size }
    // The 12.dp is the 6.dp horizontal padding on each side of the column, and gaps sit only
    // between keys. With a 360.dp screen and 12 columns, each key is (360 - 12 - 44) / 12 ≈
    // 25.3.dp.
    val keyW = (conf.screenWidthDp.dp - 12.dp - gap * (cols - 1)) / cols
    val keyH = 48.dp
    val inf = rememberInfiniteTransition(label = "k")
    // Alpha and scale share the same 600 ms reversing tween, so the border fade and the size pulse
    // stay in step.
    val alpha by inf.animateFloat(
        0.35f,
        1f,
        infiniteRepeatable(tween(600), RepeatMode.Reverse),
        label = "a",
    )
    val scale by inf.animateFloat(
        1f,
        1.12f,
        infiniteRepeatable(tween(600), RepeatMode.Reverse),
        label = "s",
    )

    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 6.dp, vertical = 0.dp)
            .padding(bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Turkish.ROWS.forEachIndexed { ri, row ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                row.forEachIndexed { ci, ch ->
                    val st = states[ch]
                    val hot = ch == highlight
                    // The highlighted key ignores its letter state and always shows the gold brush
                    // with background-coloured text.
                    val brush = if (hot) K.goldBrush else keyBrush(st)
                    val fg =
                        when {
                            hot -> K.bg
                            // Keys in state "B" get muted text at half alpha.
                            st == "B" -> K.muted.copy(alpha = 0.5f)
                            st != null -> Color.White
                            else -> K.bg
                        }
                    Box(
                        Modifier.graphicsLayer {
                            if (hot) {
                                scaleX = scale
                                scaleY = scale
                            } else {
                                // Keys that are not highlighted are dimmed: to 0.5 when nothing is
                                // highlighted and enter is off, otherwise to 0.35 so the guided
                                // target stands out.
                                this.alpha = if (highlight == null && !enterOn) 0.5f else 0.35f
                            }
                        },
                    ) {
                        // Every key stays enabled and forwards taps to onKey, whether or not it is
                        // highlighted or dimmed.
                        Key(
                            Modifier
                                .width(keyW)
                                .height(keyH)
                                .then(
                                    if (hot) {
                                        Modifier.border(
                                            2.dp,
                                            Color.White.copy(alpha = alpha),
                                            RoundedCornerShape(9.dp),
                                        )
                                    } else {
                                        Modifier
                                    },
                                ),
                            enabled = true,
                            brush = brush,
                            onClick = { onKey(ch) },
                        ) {
                            Text(ch, color = fg, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
                        }
                    }
                    // A spacer goes only between keys, which matches the gap * (cols - 1) term in
                    // keyW.
                    if (ci != row.lastIndex) Spacer(Modifier.width(gap))
                }
                // The third row ends with a dimmed, non-clickable block as wide as two keys plus
                // the gap between them.
                if (ri == 2) {
                    Spacer(Modifier.width(gap))
                    Box(
                        Modifier
                            .width(keyW * 2 + gap)
                            .height(keyH)
                            .alpha(0.35f)
                            .clip(RoundedCornerShape(9.dp))
                            .background(K.surface),
                    )
                }
            }
        }
        Box(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 40.dp)
                .graphicsLayer {
                    if (enterOn) {
                        // The 0.97 factor makes the wide enter button pulse from 0.97 to about
                        // 1.09, less than the letter keys.
                        scaleX = scale * 0.97f
                        scaleY = scale * 0.97f
                    } else {
                        this.alpha = 0.35f
                    }
                },
        ) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .then(
                        if (enterOn) {
                            Modifier.border(
                                2.dp,
                                Color.White.copy(alpha = alpha),
                                RoundedCornerShape(14.dp),
                            )
                        } else {
                            Modifier
                        },
                    )
                    .clip(RoundedCornerShape(14.dp))
                    .background(K.greenBrush)
                    .clickable(onClick = onEnter)
                    .height(50.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(enterLabel, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Black)
            }
        }
    }
}
