/*
 * Renders the mailbox screen from the view model's item list, message, error, expanded id and busy
 * flag, all collected as lifecycle-aware state, and starts a load when the screen enters
 * composition. The list's state picks one of four views: an error with retry, a loader, an empty
 * box, or a lazy list of MailRow entries. A non-empty list also gets a row with claim-all and
 * delete-all buttons. Delete-all first opens a local confirmation dialog, and only its confirm
 * button calls deleteAll; any message is overlaid as a pill at the bottom.
 */
package com.valtavex.ui.mail

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.ui.components.EmptyBox
import com.valtavex.ui.components.ErrorBox
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.theme.K

@Composable
fun MailScreen(onBack: () -> Unit, vm: MailViewModel = hiltViewModel()) {
    // Collecting with the lifecycle stops updates while the screen is below the started state, so
    // these values track the view model only while visible.
    val items by vm.items.collectAsStateWithLifecycle()
    val msg by vm.msg.collectAsStateWithLifecycle()
    val err by vm.err.collectAsStateWithLifecycle()
    val expanded by vm.expanded.collectAsStateWithLifecycle()
    val busy by vm.busy.collectAsStateWithLifecycle()
    // Plain remember keeps the dialog flag only for this composition; it is reset to false if the
    // composition is recreated, for example on a configuration change.
    var confirmDelete by remember { mutableStateOf(false) }

    // The Unit key runs this once per entry into composition, not on every recomposition, so a
    // recreated composition loads again.
    LaunchedEffect(Unit) { vm.load() }

    Screen {
        Column(Modifier.fillMaxSize()) {
            TopBar("Posta Kutusu", onBack)
            // Copied to a local val because a delegated property cannot be smart-cast; the null
            // and empty checks below rely on this copy.
            val list = items
            // A null list means loading (or, with err, a failed first load) and an empty list means
            // no mail. The action row appears only when there is at least one message.
            if (!list.isNullOrEmpty()) {
                // Example: with one unclaimed reward, one claimed reward and one message without a
                // reward, claimableCount is 1 and deletableCount is 2.
                val claimableCount = list.count { it.hasReward && !it.claimed }
                // "Hepsini Sil" için sayılanlar: ödülü alınmış ya da ödülsüz mesajlar —
                // alınmamış ödül sayılmaz.
                val deletableCount = list.count { !(!it.claimed && it.hasReward) }
                // Both buttons are also disabled while busy, so a claim or delete cannot be
                // started twice before the view model clears the flag.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, top = 4.dp, bottom = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Tümünü al — altın degrade, alınacak ödül kaldıkça etkin.
                    GradientButton(
                        text = if (claimableCount > 0) "🎁 TÜMÜNÜ AL ($claimableCount)" else "🎁 TÜMÜNÜ AL",
                        onClick = { vm.claimAll() },
                        modifier = Modifier.weight(1.3f),
                        brush = K.goldBrush,
                        enabled = claimableCount > 0 && !busy,
                        height = 44.dp,
                    )
                    // "Hepsini Sil" — ikincil/yıkıcı buton; silinecek yokken devre dışı.
                    OutlinedButton(
                        onClick = { confirmDelete = true },
                        enabled = deletableCount > 0 && !busy,
                        modifier = Modifier
                            .weight(1f)
                            .height(44.dp),
                        shape = RoundedCornerShape(14.dp),
                        border = BorderStroke(1.dp, K.red.copy(alpha = 0.6f)),
                    ) {
                        // The icon has no content description because the text label beside it
                        // names the action.
                        Icon(Icons.Filled.DeleteSweep, null, tint = K.red, modifier = Modifier.size(16.dp))
                        Spacer(Modifier.width(6.dp))
                        // The count suffix is added only when at least one message is deletable,
                        // so a disabled button shows the bare label.
                        Text(
                            "HEPSİNİ SİL" + if (deletableCount > 0) " ($deletableCount)" else "",
                            color = K.red,
                            fontWeight = FontWeight.ExtraBold,
                            fontSize = 11.sp,
                            textAlign = TextAlign.Center,
                            maxLines = 2,
                        )
                    }
                }
            }
            when {
                // An error is shown only before any list has arrived; once a list exists, a later
                // error leaves the list on screen. The retry calls the same load as the first
                // entry.
                list == null && err != null -> ErrorBox(err!!, { vm.load() })
                list == null -> Loading()
                list.isEmpty() -> EmptyBox("📭", "Posta kutun boş")
                else -> LazyColumn(
                    contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 4.dp, bottom = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Keying by id keeps each row's composition tied to its message when the list
                    // changes, and comparing expanded with the id means at most one row is
                    // expanded at a time.
                    items(list, key = { it.id }) { m -> MailRow(m, expanded == m.id, vm) }
                }
            }
        }

        // Confirming closes the dialog first and then calls deleteAll, so the dialog does not stay
        // open while the deletion runs.
        if (confirmDelete) {
            AlertDialog(
                onDismissRequest = { confirmDelete = false },
                containerColor = K.surface,
                titleContentColor = K.text,
                textContentColor = K.muted,
                title = { Text("Okunanlar temizlensin mi?", fontWeight = FontWeight.Bold) },
                text = { Text("Okunup ödülü alınmış tüm mesajlar silinecek. Alınmamış ödüller korunur.") },
                confirmButton = {
                    TextButton(onClick = { confirmDelete = false; vm.deleteAll() }) {
                        Text("Temizle", color = K.red)
                    }
                },
                dismissButton = { TextButton(onClick = { confirmDelete = false }) { Text("Vazgeç") } },
            )
        }

        // Drawn after the column inside Screen, so the pill sits on top of the list. The outer
        // padding acts as a margin before the clip, the inner padding spaces the text, and the
        // colours are the theme's text and background swapped.
        msg?.let { m ->
            Box(
                Modifier
                    .align(Alignment.BottomCenter)
                    .padding(24.dp)
                    .clip(RoundedCornerShape(50))
                    .background(K.text)
                    .padding(horizontal = 16.dp, vertical = 10.dp),
            ) { Text(m, color = K.bg, fontWeight = FontWeight.Bold) }
        }
    }
}
