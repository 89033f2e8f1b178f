/*
 * Draws the loading screen from a progress fraction and a status text given by the caller, and
 * runs all of its own motion. Progress is clamped and eased into p, which sets both the bar's fill
 * width and the percentage label, so the two always move together. One infinite transition drives
 * the logo pulse and the moving highlight on the bar. A one-shot appear flag grows and fades in
 * the logo and title, and a coroutine rotates a fixed list of hints shown in a card at the bottom.
 */
package com.valtavex.ui.splash

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.EaseInOutSine
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.R
import com.valtavex.ui.fx.ParticleBackground
import com.valtavex.ui.fx.glow
import com.valtavex.ui.theme.K
import kotlinx.coroutines.delay

/**
 * Açılış ekranı: logo nabız animasyonu + ışıltılı yüklenme çubuğu +
 * durum metni + partiküller.
 */
@Composable
fun SplashScreen(
    progress: Float,
    status: String
) {
    // Yüzdeyi yumuşak akıt: bir aşamadan diğerine kaba sıçrama yapma
    val p by animateFloatAsState(
        targetValue = progress.coerceIn(0f, 1f),
        animationSpec = tween(450, easing = FastOutSlowInEasing),
        label = "p"
    )

    // A single infinite transition drives both looping values below, so they keep running for as
    // long as this composable stays on screen.
    val inf = rememberInfiniteTransition(label = "s")
    // Goes 1 to 1.06 in 1400 ms and then back again, so one full breath of the logo takes 2800 ms.
    val pulse by inf.animateFloat(
        initialValue = 1f,
        targetValue = 1.06f,
        animationSpec = infiniteRepeatable(tween(1400, easing = EaseInOutSine), RepeatMode.Reverse),
        label = "pulse"
    )
    // Runs -1 to 2 in 1800 ms and restarts from -1 rather than reversing, so the highlight only
    // ever sweeps left to right.
    val shine by inf.animateFloat(
        initialValue = -1f,
        targetValue = 2f,
        animationSpec = infiniteRepeatable(tween(1800, easing = LinearEasing)),
        label = "shine"
    )

    // Logo açılış animasyonu: ölçek ve saydamlık 0→1
    var appear by remember { mutableStateOf(false) }
    // The effect runs after the first frame, so the animation below starts from 0 and then grows
    // to 1; if appear began as true, the logo and title would appear at full size with no
    // animation.
    LaunchedEffect(Unit) { appear = true }
    // Takes 600 ms; it multiplies the pulse scale and sets the title alpha, so the logo starts at
    // scale 0 and the title starts fully transparent.
    val appearA by animateFloatAsState(if (appear) 1f else 0f, tween(600), label = "a")

    // Remembered so the list of seven hints is built only once.
    val tips = remember {
        listOf(
            "\ud83d\udfe9 Ye\u015fil = harf do\u011fru yerde",
            "\ud83d\udfe8 Sar\u0131 = harf var, yeri yanl\u0131\u015f",
            "\u2b1b Siyah = harf kelimede yok",
            "\ud83d\udca1 Tak\u0131l\u0131nca \u0130PUCU jokerini kullan",
            "\u2694\ufe0f D\u00fcelloda ilk bulan alt\u0131n\u0131 al\u0131r",
            "\ud83d\udd25 Her g\u00fcn gir, seri \u00f6d\u00fcl\u00fcn\u00fc kap",
            "\ud83d\udcc5 G\u00fcn\u00fcn kelimesi herkes i\u00e7in ayn\u0131"
        )
    }
    // Picks the first hint from the wall-clock seconds modulo the list size, e.g. 15000 ms gives
    // 15 % 7 = 1, so each launch starts at a different hint.
    var tip by remember { mutableIntStateOf((System.currentTimeMillis() / 1000 % tips.size).toInt()) }
    // Moves to the next hint every 2200 ms, wrapping from index 6 back to 0; the loop ends only
    // when leaving composition cancels it at a delay.
    LaunchedEffect(Unit) {
        delay(2200)
        while (true) {
            tip = (tip + 1) % tips.size
            delay(2200)
        }
    }

    Box(modifier = Modifier
        .fillMaxSize()
        .background(K.bgBrush)
    ) {
        // Declared first in the Box, so it is drawn behind the column and the hint card.
        ParticleBackground()

        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 40.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // scale comes before glow and clip in the chain, so the glow, the rounded clip and the
            // image all pulse together.
            Box(
                modifier = Modifier
                    .size(150.dp)
                    .scale(pulse * appearA)
                    .glow(color = K.primary, radius = 30.dp, corner = 36.dp)
                    .clip(RoundedCornerShape(36.dp)),
                contentAlignment = Alignment.Center
            ) {
                // Passing a null content description marks the logo as decorative for
                // accessibility services.
                Image(painterResource(R.drawable.app_logo), null, modifier = Modifier.fillMaxSize())
            }

            Spacer(Modifier.height(22.dp))

            // Both title lines fade in with the logo but are not scaled.
            Text("KELİME", fontSize = 34.sp, fontWeight = FontWeight.Black, letterSpacing = 6.sp,
                color = K.text, modifier = Modifier.alpha(appearA))
            Text("SAVAŞLARI", fontSize = 22.sp, fontWeight = FontWeight.Black, letterSpacing = 8.sp,
                color = K.gold, modifier = Modifier.alpha(appearA))

            Spacer(Modifier.height(48.dp))

            // Yüklenme çubuğu
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(14.dp)
                .clip(RoundedCornerShape(50))
                .background(K.bg2)
            ) {
                // Fills fraction p of the pill-shaped track (50 percent corners); at p = 0 it has
                // zero width and no fill shows.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(p)
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(50))
                        .background(Brush.horizontalGradient(listOf(K.primary, K.accent, K.gold)))
                )
                // parlayan ışık (shimmer) — kaydıran beyaz şerit
                Box(modifier = Modifier.fillMaxWidth(p).fillMaxHeight().background(
                    Brush.horizontalGradient(
                        listOf(Color.Transparent, Color.White.copy(alpha = 0.45f), Color.Transparent),
                        startX = shine * 600f, endX = shine * 600f + 200f
                    )
                ))
            }

            // Beneath the gradient fill sits a highlight band at startX = shine × 600 px, which
            // moves from -600 to 1200 px and is 200 px wide. Its layer is only as wide as the
            // fill, so the band shows only over the filled part.
            Spacer(Modifier.height(10.dp))
            Row(modifier = Modifier.fillMaxWidth()) {
                // The weight takes up all the width that is left, which keeps the percentage
                // pinned to the right edge.
                Text(status, color = K.muted, fontSize = 12.sp, modifier = Modifier.weight(1f))
                // Shows the eased value, truncated rather than rounded, e.g. p = 0.456 shows %45.
                Text("%${(p * 100).toInt()}", color = K.muted, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        }

        // Dönen ipucu kartı
        AnimatedContent(
            targetState = tip,
            modifier = Modifier.align(Alignment.BottomCenter)
                .padding(bottom = 48.dp).padding(horizontal = 30.dp),
            transitionSpec = {
                (fadeIn(tween(400)) + slideInVertically { it / 2 }) togetherWith fadeOut(tween(300))
            },
            label = "tip"
        ) { i ->
            Box(
                modifier = Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(K.surface.copy(alpha = 0.8f))
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                // Uses the lambda's own index i, not tip, so the outgoing card keeps its old text
                // while it fades out over 300 ms. The incoming card fades in over 400 ms, starting
                // half its own height lower.
                Text(tips[i], color = K.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
