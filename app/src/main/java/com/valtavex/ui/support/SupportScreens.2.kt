package com.valtavex.ui.support

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.ui.components.EmptyBox
import com.valtavex.ui.components.ErrorBox
import com.valtavex.ui.components.ErrorLine
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.KCard
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.theme.K

@Composable
fun SupportScreen(onBack: () -> Unit, onOpen: (Long) -> Unit, vm: SupportViewModel = hiltViewModel()) {
    val ctx = LocalContext.current
    val items by vm.items.collectAsStateWithLifecycle()
    val err by vm.error.collectAsStateWithLifecycle()
    val busy by vm.busy.collectAsStateWithLifecycle()
    val created by vm.created.collectAsStateWithLifecycle()
    var showNew by remember { mutableStateOf(false) }
    // Keyed on created, so it runs once per new ticket id. consumeCreated() resets it to null
    // first, so returning to this screen does not reopen the same ticket; the null pass does
    // nothing.
    LaunchedEffect(created) {
        created?.let { id ->
            vm.consumeCreated()
            showNew = false
            onOpen(id)
        }
    }
    Screen {
        Column(Modifier.fillMaxSize()) {
            TopBar("Destek", onBack) {
                TextButton(onClick = { showNew = true }) { Text("+ Yeni Talep", color = K.accent) }
            }
            // Explains how to send feedback and that a screenshot is optional.
            KCard(
                Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                border = K.accent.copy(alpha = 0.4f),
            ) {
                Text("Öneri ve şikayetlerini bize iletebilirsin. Bir ekran görüntüsü isteğe bağlıdır; " +
                    "yüklersen ekibimiz sorunu çok daha hızlı çözer.",
                    fontSize = 12.sp, color = K.textSecondary)
            }
            Spacer(Modifier.height(8.dp))
            // Copied into locals so the delegated state can be smart-cast in the when branches
            // below.
            val list = items
            val error = err
            when {
                // The full-screen error only replaces the screen before any list has loaded; once
                // a list exists, errors appear only inside the dialog through ErrorLine.
                error != null && list == null -> ErrorBox(error) { vm.refresh() }
                list == null -> Loading()
                list.isEmpty() -> Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    EmptyBox("📭", "Henüz talebin yok.")
                    GradientButton("YENİ TALEP OLUŞTUR", Modifier.padding(16.dp).fillMaxWidth(), onClick = { showNew = true })
                }
                else -> LazyColumn(contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 24.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Keyed by ticket id so rows keep their identity when the list is refreshed or
                    // reordered.
                    items(list, key = { it.id }) { t ->
                        KCard(Modifier.fillMaxWidth().clickable { onOpen(t.id) }) {
                            Column {
                                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                                    Text(statusLabel(t.status).uppercase(), fontSize = 12.sp, fontWeight = FontWeight.ExtraBold,
                                        color = statusColor(t.status), modifier = Modifier.weight(1f))
                                    Text(fmtDateFull(t.updated), fontSize = 11.sp, color = Color(0xFF64748B))
                                }
                                Spacer(Modifier.height(4.dp))
                                Text(t.subject, fontSize = 13.sp, color = K.textSecondary)
                            }
                        }
                    }
                }
            }
        }
        // Dismissal is ignored while a create is running; the dialog closes only through the
        // created effect above. The dialog's context argument is unused and the screen's ctx is
        // passed instead.
        if (showNew) NewTicketDialog(busy, err, { if (!busy) showNew = false }) { _, subject, el, tr, uri ->
            vm.create(subject, el, tr, uri, ctx)
        }
    }
}

@Composable
private fun NewTicketDialog(
    busy: Boolean,
    error: String?,
    onDismiss: () -> Unit,
    onSubmit: (context: Context, subject: String, el: String, tr: String, image: Uri?) -> Unit,
) {
    val ctx = LocalContext.current
    var el by remember { mutableStateOf("") }
    var tr by remember { mutableStateOf("") }
    var image by remember { mutableStateOf<Uri?>(null) }
    // Reuse the global profanity rules for the free-text fields.
    val both = "$el $tr".lowercase()
    // Lengths are measured after trimming, so "  abcd " counts as 4 and fails the 5-character
    // minimum. Both fields are lowercased and joined with a space, so one scan of the profanity
    // patterns covers both.
    val valid = el.trim().length >= 5 && tr.trim().length >= 3 &&
        GLOBAL_PROFANITY.none { it.containsMatchIn(both) }
    // GetContent passes null when the picker is cancelled, so cancelling also clears a previously
    // chosen image.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> image = uri }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            GradientButton("GÖNDER", onClick = { onSubmit(ctx, "", el, tr, image) }, enabled = valid && !busy)
        },
        dismissButton = { TextButton(onDismiss) { Text("İptal") } },
        title = { Text("Yeni Destek Talebi") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp), modifier = Modifier.verticalScroll(rememberScrollState())) {
                OutlinedTextField(el, { el = it }, placeholder = { Text("Mesajın (Elazığca)") }, modifier = Modifier.fillMaxWidth())
                OutlinedTextField(tr, { tr = it }, placeholder = { Text("Mesajın (Türkçe)") }, modifier = Modifier.fillMaxWidth())
                Row(verticalAlignment = Alignment.CenterVertically) {
                    GradientButton(
                        label = if (image != null) "EKRAN GÖRÜNTÜSÜ EKLENDİ ✓" else "📎 EKRAN GÖRÜNTÜSÜ EKLE",
                        onClick = { picker.launch("image/*") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                // Shown only while an image is attached; it clears the attachment without opening
                // the picker.
                if (image != null) TextButton({ image = null }) { Text("VAZGEÇ", color = K.danger) }
                ErrorLine(error)
            }
        },
    )
}
