/*
 * Renders the history of one duel as a vertical timeline. DuelLogScreen collects the view model's
 * log, error and current-user flows and picks an error, loading or content state. In the content
 * state it hands each log item to LogRow together with the current user's id. LogRow uses that id
 * to word entries from the viewer's side: "sen" means you, "rakip" means the opponent.
 */
package com.valtavex.ui.duel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.valtavex.core.model.DuelLogItem
import com.valtavex.core.util.Turkish
import com.valtavex.ui.components.ErrorBox
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Pill
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.components.stateBrush
import com.valtavex.ui.theme.K

@Composable
fun DuelLogScreen(onBack: () -> Unit, vm: DuelLogViewModel = hiltViewModel()) {
    // Each collected state recomposes the screen when its flow emits, and collection pauses while
    // the lifecycle is below STARTED.
    val log by vm.log.collectAsStateWithLifecycle()
    val err by vm.error.collectAsStateWithLifecycle()
    val me by vm.users.user.collectAsStateWithLifecycle()
    Screen {
        Column(Modifier.fillMaxSize()) {
            TopBar("Düello Logu #${vm.duelId}", onBack)
            // The error branch is checked first, so an error hides the log even if a log was
            // already loaded; the retry callback calls vm.load().
            when {
                err != null -> ErrorBox(err!!) { vm.load() }
                log == null -> Loading()
                else -> {
                    // Safe to force-unwrap here because the previous branch already handled a null
                    // log.
                    val l = log!!
                    Row(
                        Modifier.padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        Pill(
                            if (l.finished) "Bitti" else "Devam ediyor",
                            if (l.finished) K.muted else K.green,
                        )
                        // Counts only entries whose type is "guess", so pass, dice and settlement
                        // entries do not inflate the number.
                        Pill("${l.items.count { it.type == "guess" }} tahmin", K.accent)
                        // Shown only while the duel is running, matching the hint LogRow adds when
                        // a guess arrives without its letters.
                        if (!l.finished) Pill("Rakip harfleri gizli", K.yellow)
                    }
                    Spacer(Modifier.height(6.dp))
                    LazyColumn(
                        contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 24.dp),
                    ) {
                        // The last flag is true only for the final item, which tells LogRow to
                        // drop the connector line below its dot.
                        itemsIndexed(l.items) { i, e -> LogRow(e, i == l.items.lastIndex, me?.id) }
                    }
                }
            }
        }
    }
}

@Composable
private fun LogRow(e: DuelLogItem, last: Boolean, myId: Long?) {
    // Each entry type gets one colour, used for both the timeline dot and the actor name. Guesses
    // are split by whether they are mine, and unknown types fall back to the muted colour.
    val color = when (e.type) {
        "guess" -> if (e.mine) K.primary else K.red
        "dice" -> K.gold
        "solved" -> K.green
        "timeout", "forfeit", "cancelled", "declined" -> K.red
        "settled" -> K.green
        else -> K.muted
    }
    // IntrinsicSize.Min makes the row as tall as its card, so the timeline column's fillMaxHeight
    // and the line's weight stretch the line down to the card's bottom.
    Row(Modifier.fillMaxWidth().height(IntrinsicSize.Min)) {
        // timeline dot + line
        Column(Modifier.width(28.dp).fillMaxHeight(), horizontalAlignment = Alignment.CenterHorizontally) {
            Box(Modifier.size(12.dp).clip(RoundedCornerShape(50)).background(color))
            // weight(1f) gives the line whatever height remains below the 12dp dot.
            if (!last) Box(Modifier.width(2.dp).weight(1f).background(K.line))
        }
        Column(
            Modifier.weight(1f).padding(start = 6.dp, bottom = 10.dp).clip(RoundedCornerShape(14.dp))
                .background(K.surface).padding(12.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("${e.seq}. ${e.label}", color = K.text, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                Text(Turkish.relativeTime(e.at), color = K.muted, fontSize = 10.sp)
            }
            // The actor line appears only when an actor is present, and it reads "Sen" for the
            // viewer's own entries.
            e.actor?.let {
                val who = if (e.mine) "Sen" else it
                Text(who, color = color, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(4.dp))

            // Types with no branch here, such as timeout or forfeit, show only the header and the
            // actor.
            when (e.type) {
                "guess" -> {
                    Text("Soru (tahmin) · ${e.turn}. deneme", color = K.muted, fontSize = 11.sp)
                    Spacer(Modifier.height(4.dp))
                    // The result entries set how many tiles are drawn, so an absent result draws
                    // no tiles even if letters exist.
                    val res = e.result.orEmpty()
                    val g = e.guess
                    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        res.forEachIndexed { i, st ->
                            Box(
                                Modifier.size(30.dp).clip(RoundedCornerShape(6.dp)).background(stateBrush(st)),
                                contentAlignment = Alignment.Center,
                            ) {
                                // A tile shows "?" when the guess is null or shorter than the
                                // result. The "Y" state uses the background colour for contrast.
                                Text(
                                    g?.getOrNull(i)?.toString() ?: "?",
                                    color = if (st == "Y") K.bg else Color.White,
                                    fontSize = 15.sp, fontWeight = FontWeight.Black,
                                )
                            }
                        }
                    }
                    Spacer(Modifier.height(4.dp))
                    // Greens and yellows come from the item and default to 0, but grays are
                    // counted from the result. For example, the result G, Y, B, B, G gives 2
                    // grays.
                    val greens = e.greens ?: 0
                    val yellows = e.yellows ?: 0
                    val grays = res.count { it == "B" }
                    Text(
                        "Cevap: $greens yeşil · $yellows sarı · $grays yok" +
                            if (g == null) "  (harfler düello bitince açılır)" else "",
                        color = K.muted, fontSize = 11.sp,
                    )
                }
                "pass" -> Text("Sıra ${if (e.to == myId) "sana" else "rakibe"} geçti", color = K.muted, fontSize = 12.sp)
                "dice" -> {
                    val rolls = e.rolls.orEmpty()
                    // The starter suffix is added only when first is set and is phrased relative
                    // to myId. Each roll prints as "p1-p2", with two spaces between rolls.
                    val firstTxt = e.first?.let { "  → ilk başlayan: ${if (it == myId) "sen" else "rakip"}" } ?: ""
                    Text("Zarlar: ${rolls.joinToString("  ") { r -> "${r.p1}-${r.p2}" }}$firstTxt", color = K.text, fontSize = 13.sp)
                }
                "matched" -> Text("Havuz ${e.pot ?: 0} 🪙 · komisyon ${e.commission ?: 0}", color = K.text, fontSize = 13.sp)
                "solved" -> Text("${e.turn}. denemede kelimeyi buldu 🎉", color = K.green, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                "exhausted" -> Text("Tüm deneme hakları bitti", color = K.muted, fontSize = 12.sp)
                "settled" -> {
                    val txt: String
                    // A refund takes precedence and means a draw. Otherwise the entry is a win
                    // only when the winner equals myId, and every other case reads as the opponent
                    // winning.
                    when {
                        e.refund != null -> { txt = "Berabere · ${e.refund} 🪙 iade"; }
                        e.winner == myId -> txt = "Kazandın! +${e.prize ?: 0} 🪙 (komisyon ${e.commission ?: 0})"
                        else -> txt = "Rakip kazandı · +${e.prize ?: 0} 🪙"
                    }
                    // The colour follows the same order as the text: muted for a refund, green for
                    // my win, red otherwise.
                    Text(txt, color = if (e.refund != null) K.muted else if (e.winner == myId) K.green else K.red,
                        fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
