package com.valtavex.ui.duel

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.ui.components.Coin
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.KCard
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.SectionTitle
import com.valtavex.ui.components.StatBox
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.theme.K

@Composable
fun DuelLobbyScreen(
    onBack: () -> Unit,
    onOpenDuel: (Long) -> Unit,
    onFriends: () -> Unit,
    onLog: (Long) -> Unit = {},
    vm: DuelLobbyViewModel = hiltViewModel(),
) {
    val s by vm.s.collectAsStateWithLifecycle()
    val goto by vm.goto.collectAsStateWithLifecycle()
    val user by vm.users.user.collectAsStateWithLifecycle()
    val cfg = s.config

    // Consume the pending target before navigating so the same duel id does not open again.
    // Resetting goto to null restarts this effect, but the null case does nothing.
    LaunchedEffect(goto) { goto?.let { vm.consumedGoto(); onOpenDuel(it) } }
    // Keyed on Unit, so this runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { vm.refresh() }

    Screen {
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            TopBar("Düello", onBack, {
                Coin(18.dp); Text(" ${user?.gold ?: 0}", color = K.gold, fontWeight = FontWeight.Black)
            })

            // Banner
            Box(
                Modifier.padding(horizontal = 16.dp).fillMaxWidth().clip(RoundedCornerShape(22.dp))
                    .background(K.duelBrush).padding(18.dp)
            ) {
                Column {
                    Text(
                        if (s.friendName != null) "⚔️ ${s.friendName} ile düello" else "⚔️ Kelime Düellosu",
                        color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Black)
                    // The commission falls back to 10 when config is missing. The same default is
                    // used for the pot stats below, so the banner and the stats agree.
                    Text("Aynı kelime, sırayla tahmin. Rakibinin sadece renklerini görürsün. İlk çözen havuzun %${100 - (cfg?.commissionPercent ?: 10)}'ını alır.",
                        color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp)
                    if ((cfg?.helpPerTurn ?: 0) > 0) {
                        Spacer(Modifier.height(6.dp))
                        // cfg cannot be null here, because the condition above is false whenever
                        // cfg is null.
                        Text("💛 Her turun başında kelimede geçen ${cfg!!.helpPerTurn} harf klavyede sarı yanar${if (cfg.hintAfterTurn > 0) ", ${cfg.hintAfterTurn}. tahminde ipucu açılır" else ""}.",
                            color = K.gold, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }

            Spacer(Modifier.height(16.dp))
            SectionTitle("Bahis Miktarı")
            Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top) {
                (cfg?.presets ?: listOf(50, 100, 200, 500)).forEach { p ->
                    val sel = s.bet == p && s.custom.isEmpty()
                    Column(
                        Modifier.weight(1f).clip(RoundedCornerShape(14.dp))
                            .background(if (sel) K.gold.copy(alpha = 0.2f) else K.surface)
                            .border(2.dp, if (sel) K.gold else K.line, RoundedCornerShape(14.dp))
                            .clickable { vm.setBet(p) }
                            .padding(vertical = 12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Coin(20.dp); Text("$p", color = if (sel) K.gold else K.text, fontWeight = FontWeight.Black)
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
            OutlinedTextField(
                s.custom, vm::setCustom,
                modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                placeholder = {
                    Text("Özel (min ${cfg?.minBet ?: 10} · max ${cfg?.maxBet ?: 10000})", fontSize = 12.sp)
                },
                leadingIcon = { Coin(18.dp) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true, shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = K.text, unfocusedTextColor = K.text,
                    cursorColor = K.gold,
                    focusedBorderColor = K.gold, unfocusedBorderColor = K.line
                )
            )
            Spacer(Modifier.height(8.dp))
            val pot = s.bet * 2
            // Both sides stake the same bet, so the pot is twice it. Integer division drops the
            // fraction of the commission, so any rounding favours the winner. With bet 25 and 7%,
            // the pot is 50, the commission is 350/100 = 3 and the winner gets 47. With bet 100
            // and the default 10%, the winner gets 180.
            val win = pot - pot * (cfg?.commissionPercent ?: 10) / 100
            Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top) {
                StatBox("$pot", "Havuz", modifier = Modifier.weight(1f))
                StatBox("%${cfg?.commissionPercent ?: 10}", "Komisyon", modifier = Modifier.weight(1f), accent = K.muted)
                StatBox("$win", "Kazanan alır", modifier = Modifier.weight(1f), accent = K.gold)
            }
            // A user that has not loaded yet counts as 0 gold, so the start buttons stay disabled
            // until gold at least matches the current bet.
            val enough = (user?.gold ?: 0L) >= s.bet
            if (!enough) Text("Yetersiz altın!", color = K.red, fontSize = 12.sp, modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp))
            s.error?.let { Text(it, color = K.red, fontSize = 12.sp, modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp)) }

            Spacer(Modifier.height(12.dp))
            // While a search or invite is pending, the start buttons are replaced by this panel,
            // so a second request cannot be started until cancel.
            if (s.searching) {
                Column(Modifier.padding(horizontal = 16.dp).fillMaxWidth().clip(RoundedCornerShape(18.dp))
                    .background(K.surface).padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    CircularProgressIndicator(color = K.red)
                    Spacer(Modifier.height(10.dp))
                    Text(
                        if (s.friendId != null) "${s.friendName} daveti kabul etmesi bekleniyor…"
                        else "Rakip aranıyor…",
                        color = K.text, fontWeight = FontWeight.Bold
                    )
                    Text("Bahis: ${s.bet} 🪙", color = K.muted, fontSize = 12.sp)
                    Spacer(Modifier.height(10.dp))
                    OutlinedButton(onClick = { vm.cancelSearch() }) { Text("İptal") }
                }
            } else {
                Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // A set friendId switches the lobby from random matchmaking to a direct invite
                    // to that friend.
                    if (s.friendId != null) {
                        GradientButton(
                            "DAVET GÖNDER  ⚔️", Modifier.fillMaxWidth(),
                            brush = K.duelBrush, enabled = enough
                        ) { vm.sendInvite() }
                    } else {
                        GradientButton(
                            "RAKİP BUL  🎲", Modifier.fillMaxWidth(),
                            brush = K.duelBrush, enabled = enough
                        ) { vm.findOpponent() }
                        // This button only navigates to the friends screen, so it is not gated by
                        // the gold check.
                        GradientButton(
                            "ARKADAŞA DAVET GÖNDER", Modifier.fillMaxWidth(),
                            brush = K.primaryBrush, height = 48.dp
                        ) { onFriends() }
                    }
                }
            }

            if (s.invites.isNotEmpty()) {
                SectionTitle("Gelen Davetler")
                // Incoming invites stay listed and actionable even while this player is searching.
                s.invites.forEach { iv ->
                    KCard(Modifier.padding(horizontal = 16.dp, vertical = 4.dp).fillMaxWidth(), color = K.red.copy(alpha = 0.5f)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text("⚔️ ${iv.fromName} düello davet ediyor", color = K.text,
                                fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                            SmallBtn("AL") { vm.acceptInvite(iv.id) }
                            Spacer(Modifier.width(6.dp))
                            SmallBtn("REDDET", color = K.red) { vm.declineInvite(iv.id) }
                        }
                        Text("Bahis: ${iv.bet}", color = K.muted, fontSize = 12.sp)
                    }
                }
            }

            if (s.history.isNotEmpty()) {
                SectionTitle("Geçmiş Düellolar")
                // Only the 15 most recent entries in list order are shown. Tapping one passes its
                // id to onLog.
                s.history.take(15).forEach { h ->
                    Row(
                        Modifier.padding(horizontal = 16.dp, vertical = 3.dp).fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp)).background(K.surface)
                            .clickable { onLog(h.id) }.padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The draw check comes before iWon, so a draw always shows the handshake
                        // whatever iWon holds.
                        Text(
                            if (h.result == "draw") "🤝" else if (h.iWon) "🏆" else "💀",
                            fontSize = 20.sp
                        )
                        Spacer(Modifier.width(10.dp))
                        Column(Modifier.weight(1f)) {
                            Text("vs ${h.opponent ?: "?"}", color = K.text, fontWeight = FontWeight.Bold)
                            Text("Bahis ${h.betAmount} · ${h.result ?: ""} · 📜 log", style = MaterialTheme.typography.labelSmall)
                        }
                        // A winner's net gain is the payout minus their own stake, so pot 200,
                        // commission 20 and bet 100 show +80. A loss shows only the player's own
                        // stake.
                        Text(
                            if (h.result == "draw") "+0"
                            else if (h.iWon) "+${h.pot - h.commission - h.betAmount}"
                            else "-${h.betAmount}",
                            color = if (h.result == "draw") K.muted
                            else if (h.iWon) K.green else K.red,
                            fontWeight = FontWeight.Black
                        )
                    }
                }
            }
            Spacer(Modifier.height(30.dp))
        }
    }
}

@Composable
private fun SmallBtn(text: String, color: androidx.compose.ui.graphics.Color = K.gold, onClick: () -> Unit) {
    androidx.compose.material3.Button(
        onClick = onClick,
        colors = androidx.compose.material3.ButtonDefaults.buttonColors(containerColor = color.copy(alpha = 0.2f), contentColor = color),
        shape = RoundedCornerShape(10.dp),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
    ) { Text(text, fontWeight = FontWeight.Black, fontSize = 12.sp) }
}
