/*
 * Draws a live event card: a pulsing emoji, the event name, a bonus-and-countdown caption, three
 * stat boxes, a play button and a tip line. Fixed event data (name, category, bonus percent, end
 * time) comes from EventInfo. The player's standing (progress, bonus gold, rank, tip) comes from
 * EventView. Pressing the button passes the event's category to onPlayCategory. The card keeps no
 * state of its own apart from the looping scale animation.
 */
package com.valtavex.ui.community

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtavex.core.model.EventInfo
import com.valtavex.core.model.EventView
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.StatBox
import com.valtavex.ui.growth.countdown
import com.valtavex.ui.theme.K

import java.util.Locale

@Composable
internal fun EventCardContent(
    info: EventInfo,
    view: EventView,
    onPlayCategory: (String) -> Unit,
) {
    val pulse = rememberInfiniteTransition(label = "ev")
    // The scale grows from 1 to 1.08 over 1200 ms, then reverses and repeats without end, so the
    // emoji keeps pulsing for as long as the card stays composed.
    val sc by pulse.animateFloat(
        1f,
        1.08f,
        infiniteRepeatable(tween(1200), RepeatMode.Reverse),
        label = "s",
    )
    // The pink-to-violet gradient is clipped to 24 dp corners before padding is applied, so the
    // content sits 18 dp inside the painted rounded area.
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(
                Brush.linearGradient(
                    listOf(
                        Color(0xFFEC4899),
                        Color(0xFF7C3AED),
                    )
                )
            )
            .padding(18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            info.emoji,
            fontSize = 56.sp,
            modifier = Modifier.scale(sc),
        )
        Text(
            info.name,
            fontSize = 22.sp,
            fontWeight = FontWeight.Black,
            color = Color.White,
        )
        // Turkish caption naming the category, the bonus percent and the time left from
        // countdown(endsAt); for example, category "Hayvan" with bonus 20 reads "Hayvan"
        // kelimelerinde +%20 altın · … kaldı.
        Text(
            "\"${info.category}\" kelimelerinde +%${info.bonusPercent} altın · ${
                countdown(info.endsAt)
            } kaldı",
            fontSize = 12.sp,
            color = Color.White.copy(alpha = 0.9f),
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(12.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            StatBox(
                "${view.progress}",
                "Çözülen",
                color = Color.White
            )
            StatBox(
                "+${view.bonusGoldEarned}",
                "Bonus 🪙",
                color = K.gold
            )
            // When the player has no rank, an em dash is shown instead of "#n".
            StatBox(
                view.rank?.let { "#$it" } ?: "—",
                "Sıran",
                color = Color.White
            )
        }
        Spacer(Modifier.height(12.dp))
        // Uppercasing with the Turkish locale turns "i" into the dotted "İ", which matches
        // "KELİMELERİ"; a default-locale conversion could give a plain "I" instead.
        GradientButton(
            "${info.category.uppercase(Locale.forLanguageTag("tr"))} KELİMELERİ OYNA  ▶",
            Modifier.fillMaxWidth(),
            K.goldBrush,
            height = 44.dp,
        ) { onPlayCategory(info.category) }
        Text(
            view.tip,
            fontSize = 11.sp,
            color = Color.White.copy(alpha = .8f),
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 8.dp),
        )
    }
}
