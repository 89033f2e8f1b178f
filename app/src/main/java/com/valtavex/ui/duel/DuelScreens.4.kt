package com.valtavex.ui.duel

import androidx.compose.animation.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.Duel
import com.valtavex.ui.theme.K
import kotlinx.coroutines.delay

/**
 * Maps move keys to the labels shown for them.
 */
private val MoveLabels = mapOf(
    "YENI_KELIME" to "🟢 Yeni kelime",
    "EK_KELIME" to "🔵 Ek kelime",
    "YERINI_DEGISTIR" to "🟡 Yerini değiştir",
    "TUM_TASLARI" to "🔴 Tüm taşları",
    "A_MODU" to "✨ A modu",
    "ZAMAN_DURDUR" to "⏱ Zaman dondur",
    "IKIYE_BOL" to "➗ İkiye böl",
    "JOKER_YAZ" to "🎭 Joker yaz"
)

/**
 * Holds the same keys as MoveLabels, in a fixed sequence.
 */
private val MoveOrder = listOf("YENI_KELIME","EK_KELIME","YERINI_DEGISTIR","TUM_TASLARI","A_MODU","ZAMAN_DURDUR","IKIYE_BOL","JOKER_YAZ")

@Composable
private fun PlayerCard(name: String, avatar: String?, hp: Int, maxHp: Int, score: Int,
                       protK: Int, anim: String?, isMe: Boolean) {
    val ringAnim = remember { Animatable(K.border) }
    val ring by ringAnim.asState()
    // Restarting on each new anim cancels a pending fade. The ring flashes the event colour, holds
    // for 1200 ms, then fades back over 400 ms. Unknown non-null values flash teal.
    LaunchedEffect(anim) {
        if (anim != null) {
            val c = when (anim) { "heal" -> K.green; "hit" -> K.red; "shield" -> K.gold; else -> K.teal }
            ringAnim.snapTo(c)
            kotlinx.coroutines.delay(1200)
            ringAnim.animateTo(K.border, tween(400))
        }
    }
    Card(Modifier.fillMaxWidth(), shape=RoundedCornerShape(16.dp), colors=CardDefaults.cardColors(K.surface2)) {
        Column(Modifier.padding(10.dp).fillMaxWidth()) {
            Row(verticalAlignment=Alignment.CenterVertically, horizontalArrangement=Arrangement.spacedBy(10.dp)) {
                Box(Modifier.size(42.dp).clip(RoundedCornerShape(21.dp)).background(ring.copy(alpha=0.25f))
                    .border(2.dp, ring, RoundedCornerShape(21.dp)), contentAlignment=Alignment.Center) {
                    Text(avatar ?: "👤", fontSize=26.sp)
                }
                Column(Modifier.weight(1f)) {
                    Row(verticalAlignment=Alignment.CenterVertically, horizontalArrangement=Arrangement.spacedBy(5.dp)) {
                        Text(name, color=K.text, fontWeight=FontWeight.ExtraBold, fontSize=13.sp, maxLines=1)
                        if (isMe) Tag("SEN", K.gold, Color(0xFF0A1020))
                        // The shield tag appears only while protK is positive.
                        if (protK > 0) Tag("🛡$protK", K.gold, Color(0xFF0A1020))
                    }
                    Spacer(Modifier.height(3.dp))
                    Row(Modifier.fillMaxWidth().height(11.dp).clip(RoundedCornerShape(6.dp)).background(K.surface),
                        verticalAlignment=Alignment.CenterVertically) {
                        Text("❤ $hp/$maxHp", Modifier.padding(start=3.dp), color=Color(0xFF0A1020), fontSize=8.sp, fontWeight=FontWeight.Black)
                    }
                }
                Text("$score", color=K.teal, fontWeight=FontWeight.Black, fontSize=16.sp)
            }
        }
    }
}

// ── ZAR ANİMASYONU ──────────────────────────────────────────
@Composable
private fun DiceOverlay(d: Duel, onDone: () -> Unit) {
    val rolls = d.dice.rolls
    var idx by remember { mutableIntStateOf(0) }
    var a by remember { mutableIntStateOf(1) }
    var b by remember { mutableIntStateOf(1) }
    var rolling by remember { mutableStateOf(true) }
    var label by remember { mutableStateOf("Zar atılıyor…") }
    // Rolls are stored by slot as p1/p2, so this flag decides which value goes under my name on
    // the left.
    val isP1 = d.me?.id == d.player1

    // Keyed on Unit, so the sequence plays once per time this overlay enters composition. Each
    // entry in rolls after the first is a reroll after a tie. With empty rolls it skips straight
    // to the result label.
    LaunchedEffect(Unit) {
        for (i in rolls.indices) {
            idx = i; rolling = true
            label = if (i == 0) "Zar atılıyor…" else "Eşitlik! Tekrar atılıyor…"
            // 14 random faces at 70 ms each give about 1 s of tumbling before the real values land
            // and stay for 900 ms.
            repeat(14) { a = (1..6).random(); b = (1..6).random(); delay(70) }
            a = rolls[i].p1; b = rolls[i].p2; rolling = false
            delay(900)
        }
        // Any first that isn't my id is announced as the opponent starting, including when me is
        // null.
        val meFirst = d.dice.first == d.me?.id
        label = if (meFirst) "Sen başlıyorsun!" else "${d.opponent?.username ?: "Rakip"} başlıyor"
        // onDone fires only after the result has been visible for 1.3 s.
        delay(1300); onDone()
    }

    Box(Modifier.fillMaxSize().background(K.bg.copy(alpha=0.93f)), Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text("⚔️ DÜELLO BAŞLIYOR", color=K.text, fontSize=22.sp, fontWeight=FontWeight.Black)
            Text("${d.me?.username}  vs  ${d.opponent?.username}", color=K.muted)
            Spacer(Modifier.height(30.dp))
            Row(horizontalArrangement=Arrangement.spacedBy(30.dp), verticalAlignment=Alignment.CenterVertically) {
                // Solda hep SEN (biz solda gösteriyoruz, p1 sensek 'a' bendekidir)
                Die(if (isP1) a else b, rolling, d.me?.username ?: "Sen")
                Text("VS", color=K.red, fontSize=24.sp, fontWeight=FontWeight.Black)
                Die(if (isP1) b else a, rolling, d.opponent?.username ?: "Rakip")
            }
            Spacer(Modifier.height(30.dp))
            Text(label, color=K.gold, fontSize=18.sp, fontWeight=FontWeight.ExtraBold)
            Text("Bahis: ${d.betAmount} 🪙 · Havuz: ${d.pot} 🪙", color=K.muted,
                fontSize=13.sp, modifier=Modifier.padding(top=6.dp))
        }
    }
}

@Composable
private fun Die(value: Int, rolling: Boolean, name: String) {
    // While rolling, the die turns one full circle every 260 ms. Otherwise start and target are
    // both 0, so it rests upright.
    val rot by rememberInfiniteTransition().animateFloat(0f, if (rolling) 360f else 0f,
        infiniteRepeatable(tween(260, easing = LinearEasing)), label="rot")
    Column(horizontalAlignment=Alignment.CenterHorizontally) {
        Box(Modifier.size(78.dp).graphicsLayer(rotationZ = rot)
            .clip(RoundedCornerShape(20.dp)).background(K.surface2)
            .border(3.dp, K.gold, RoundedCornerShape(20.dp)),
            contentAlignment=Alignment.Center) {
            // A value with no entry in faces shows ⚀.
            Text(faces.getOrElse(value){"⚀"}, fontSize=46.sp)
        }
        Text(name, color=K.text, fontWeight=FontWeight.Bold, fontSize=13.sp,
            modifier=Modifier.padding(top=8.dp).widthIn(max=120.dp), maxLines=1)
    }
}
