package com.valtavex.ui.support

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.core.util.Turkish
import com.valtavex.ui.components.ErrorBox
import com.valtavex.ui.components.Pill
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.theme.K

@Composable
fun TicketScreen(onBack: () -> Unit, vm: TicketViewModel = hiltViewModel()) {
    val t by vm.ticket.collectAsStateWithLifecycle()
    val msgs by vm.messages.collectAsStateWithLifecycle()
    val err by vm.error.collectAsStateWithLifecycle()
    val busy by vm.busy.collectAsStateWithLifecycle()
    val ctx = LocalContext.current
    var text by remember { mutableStateOf("") }
    var image by remember { mutableStateOf<Uri?>(null) }
    var zoom by remember { mutableStateOf<Bitmap?>(null) }
    // The contract returns null when the picker is cancelled, so cancelling also clears an image
    // that was already chosen.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { image = it }
    val listState = rememberLazyListState()
    // Keyed on the count, so this reruns only when messages are added or removed, not when one is
    // edited. The empty check keeps the target index from being -1.
    LaunchedEffect(msgs.size) {   // Otomatik aşağı kaydırma
        if (msgs.isNotEmpty()) listState.animateScrollToItem(msgs.size - 1)
    }

    Screen {
        Column(Modifier.fillMaxSize()) {
            // Until the ticket loads, the generic title is shown and no actions appear.
            TopBar(t?.let { "#${it.id} · ${it.subject}" } ?: "Talep", onBack) {
                t?.let {
                    if (it.status != "closed")
                        IconButton(onClick = { vm.close() }) { Icon(Icons.Default.CheckCircle, "Çözüldü olarak işaretle") }
                    IconButton(onClick = { vm.delete() }) { Icon(Icons.Default.Delete, "Sil") }
                }
            }
            // Üst meta şerit
            t?.let {
                Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    StatusPill(it.status)
                    Pill(CATEGORY_LABELS[it.category] ?: it.category, K.muted)
                    Pill("Açılış ${Turkish.relativeTime(it.createdAt)}", K.muted)
                }
            }
            err?.takeIf { t == null }?.let { ErrorBox(it) { vm.clearError() } }

            // Mesajlar
            LazyColumn(Modifier.weight(1f), state = listState,
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Keying by id keeps each bubble's state tied to its message when new ones arrive.
                items(msgs, key = { it.id }) { m ->
                    val mine = m.isMine(vm.userId)
                    Column(Modifier.padding(bottom = 8.dp)) {
                        Box(
                            Modifier.fillMaxWidth()
                                .padding(start = if (mine) 30.dp else 0.dp, end = if (mine) 0.dp else 30.dp),
                            contentAlignment = if (mine) Alignment.CenterEnd else Alignment.CenterStart) {
                            Column(Modifier
                                .clip(RoundedCornerShape(18.dp))
                                .background(if (mine) K.primaryBrush else Brush.linearGradient(listOf(K.surface, K.surface)))
                                .padding(10.dp)) {
                                // The body may be null for an image-only message. In that case the
                                // image also drops its top padding.
                                if (!m.body.isNullOrBlank())
                                    Text(m.body, color = if (mine) Color.White else K.fg, fontSize = 14.sp)
                                m.imageBase64?.let { b64 ->
                                    val bmp = runCatching {
                                        val bytes = Base64.decode(b64, Base64.DEFAULT)
                                        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                                    }.getOrNull()
                                    bmp?.let { b ->
                                        Image(b.asImageBitmap(), "Ek", Modifier
                                            .padding(top = if (m.body.isNullOrBlank()) 0.dp else 6.dp)
                                            .widthIn(max = 200.dp)
                                            .clip(RoundedCornerShape(8.dp))
                                            .clickable { zoom = b })
                                    }
                                }
                            }
                        }
                        // The admin check comes first, so an admin's own messages are labelled as
                        // from the team, not "Sen".
                        val who = if (m.isAdmin) "Yönetim" else if (mine) "Sen" else "Kullanıcı"
                        Text("$who · ${Turkish.relativeTime(m.createdAt)}", color = K.muted, fontSize = 10.sp,
                            modifier = Modifier.padding(start = 4.dp))
                    }
                }
            }
            err?.takeIf { t != null }?.let { Text(it, color = K.red, fontSize = 12.sp, modifier = Modifier.padding(horizontal = 16.dp)) }

            // Composer: yuvarlak input + gönder
            if (t?.status == "closed") {
                Box(Modifier.fillMaxWidth().background(K.surface).padding(14.dp), contentAlignment = Alignment.Center) {
                    Text("Bu talep kapatıldı ✓", color = K.muted, fontWeight = FontWeight.Bold)
                }
            } else {
                Column(Modifier.fillMaxWidth().background(K.surface).padding(10.dp)) {
                    if (image != null) { ImagePickerRow(image, {}) { image = null }; Spacer(Modifier.height(6.dp)) }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        IconButton(onClick = { picker.launch(PickVisualMediaRequest()) }) { Icon(Icons.Default.AttachFile, null) }
                        OutlinedTextField(text, { text = it }, Modifier.weight(1f), shape = RoundedCornerShape(14.dp),
                            colors = fieldColors(), keyboardOptions = KeyboardOptions(imeAction = ImeAction.Default),
                            placeholder = { Text("Mesajınız") }, maxLines = 4)
                        Spacer(Modifier.width(6.dp))
                        // Sending needs some text or an image. It is blocked while busy so a
                        // second tap can't send twice.
                        val can = !busy && (text.isNotBlank() || image != null)
                        // RoundedCornerShape(50) is 50 percent of the size, which makes a circle.
                        Box(Modifier.size(46.dp).clip(RoundedCornerShape(50))
                            .background(if (can) K.primaryBrush else Brush.linearGradient(listOf(K.bg2, K.bg2)))
                            .clickable(enabled = can) { vm.send(text, image, ctx) },
                            contentAlignment = Alignment.Center) {
                            if (busy) CircularProgressIndicator(Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                            else Icon(Icons.Default.Send, null, tint = Color.White)
                        }
                    }
                }
            }
        }
        // The dialog sits outside the column so it overlays the whole screen. Both a back or
        // outside tap and a tap on the image clear zoom.
        zoom?.let { b ->
            Dialog(onDismissRequest = { zoom = null }) {
                Image(b.asImageBitmap(), null, Modifier.fillMaxWidth().clickable { zoom = null })
            }
        }
    }
}
