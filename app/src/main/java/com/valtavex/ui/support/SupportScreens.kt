/*
 * Builds the Compose support screens: a ticket list with a dialog for opening a new ticket, and a
 * single-ticket chat view for replies and screenshots. SupportScreen collects the items, error,
 * busy and created flows of its view model, and navigates to a new ticket as soon as created holds
 * its id. NewTicketDialog keeps its own form state and hands context, subject, category, message
 * and the picked image Uri upward through onSubmit. TicketScreen collects the ticket, messages,
 * error, busy and deleted flows, sends replies through the view model and draws each message with
 * Bubble. The file also provides compressImage and the multipart helpers that turn strings and
 * bytes into request pieces.
 */
package com.valtavex.ui.support

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.core.model.TicketMessage
import com.valtavex.core.model.Ticket
import com.valtavex.core.util.Turkish
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import com.valtavex.ui.components.EmptyBox
import com.valtavex.ui.components.ErrorBox
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.KCard
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Pill
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.theme.K
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

// Holds the support-category label table, a routine that downscales and
// compresses a picked image for upload, and two helpers that turn strings and
// bytes into multipart form parts.

val CATEGORY_LABELS = linkedMapOf(
    "bug" to "🐞 Hata / Sorun",
    "payment" to "💳 Altın / Ödül",
    "account" to "👤 Hesap",
    "suggestion" to "💡 Öneri",
    "abuse" to "🚫 Şikayet",
    "other" to "📩 Diğer",
)

/**
 * Runs on the IO dispatcher and reads the Uri twice, once for the bounds and once for the pixels.
 * Any exception inside the block, including a failed compress or a missing stream, ends as null
 * through getOrNull.
 */
suspend fun compressImage(ctx: Context, uri: Uri): ByteArray? = withContext(Dispatchers.IO) {
    runCatching {
        val opt = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // With inJustDecodeBounds set, this decode returns no bitmap and only fills opt.outWidth
        // and opt.outHeight.
        ctx.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, opt) }
        // Halve the sample size until both sides fit within 1600 px.
        var sample = 1
        // Sample sizes are powers of two. For a 4000×3000 image, sample 1 gives 4000 and sample 2
        // gives 2000, both over 1600, so the loop stops at sample 4, which gives about 1000×750.
        while (opt.outWidth / sample > 1600 || opt.outHeight / sample > 1600) sample *= 2
        // The stream is opened again because the first one was consumed and closed by use. A null
        // stream or a failed decode returns null from the whole block.
        val bmp = ctx.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample }) } ?: return@runCatching null
        // Lower the JPEG quality step by step until the output is at most about 1 MB.
        val baos = ByteArrayOutputStream()
        var q = 85
        // reset empties the buffer so each attempt starts fresh. Qualities tried are 85, 75, 65,
        // 55, 45 and 35. After the 35 pass q becomes 25 and the loop stops, so the last output is
        // kept even if it is still over 1,000,000 bytes.
        do { baos.reset(); bmp.compress(Bitmap.CompressFormat.JPEG, q, baos); q -= 10 } while (baos.size() > 1_000_000 && q > 30)
        baos.toByteArray()
    }.getOrNull()
}

/**
 * Wraps a string as a text/plain request body, for use as a plain multipart field.
 */
fun String.part(): RequestBody = toRequestBody("text/plain".toMediaType())
/**
 * Every image part uses the same form field name "screenshot", the file name "shot.jpg" and the
 * JPEG media type, whatever bytes it carries.
 */
fun ByteArray.imagePart(): MultipartBody.Part =
    MultipartBody.Part.createFormData("screenshot", "shot.jpg", toRequestBody("image/jpeg".toMediaType()))

/**
 * The list screen. The new-ticket dialog is shown while showNew is true. A non-null created id
 * closes the dialog and opens that ticket through onOpen.
 */
@Composable
fun SupportScreen(onBack: () -> Unit, onOpen: (Long) -> Unit, vm: SupportViewModel = hiltViewModel()) {
    val ctx = LocalContext.current
    val items by vm.items.collectAsStateWithLifecycle()
    val err by vm.error.collectAsStateWithLifecycle()
    val busy by vm.busy.collectAsStateWithLifecycle()
    val created by vm.created.collectAsStateWithLifecycle()
    var showNew by remember { mutableStateOf(false) }
    // Keyed on created, so it reruns on each change of the value. A null value does nothing, which
    // means clearing created through consumeCreated does not navigate again.
    LaunchedEffect(created) {
        created?.let { id ->
            vm.consumeCreated()
            showNew = false
            onOpen(id)
        }
    }
    // Runs each time the screen enters composition, so coming back from a ticket shows its new status.
    LaunchedEffect(Unit) { ReloadTicketsAction(vm)() }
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
                    fontSize = 12.sp, color = K.muted)
            }
            Spacer(Modifier.height(8.dp))
            // Delegated state properties cannot be smart-cast, so they are copied into locals
            // before the null checks in the when below.
            val list = items
            val error = err
            when {
                // The full-screen error only replaces the screen before any list has loaded; once
                // a list exists, errors appear only inside the dialog.
                error != null && list == null -> ErrorBox(error) { vm.load() }
                // No list and no error yet means the first load is still pending.
                list == null -> Loading()
                // An empty list offers a second way into the same dialog, beside the top-bar
                // button.
                list.isEmpty() -> Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    EmptyBox("📭", "Henüz talebin yok.")
                    GradientButton("YENİ TALEP OLUŞTUR", Modifier.padding(16.dp).fillMaxWidth(), onClick = { showNew = true })
                }
                else -> LazyColumn(contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 24.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp), content = SupportTicketListContent(list, onOpen))
            }
        }
        // The dismiss lambda ignores requests while busy, so a back press or outside tap cannot
        // hide the dialog during a submission. The same err value is passed in and shows inside
        // the form.
        if (showNew) NewTicketDialog(busy, err, { if (!busy) showNew = false }, SupportCreateTicketAction(vm, ctx))
    }
}

/** One ticket's card body: status, last update and subject. */
@Composable
internal fun TicketCardContent(t: Ticket) {
    Column {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The weight makes the status take the free width, which pushes the date to the right
            // edge.
            Text(statusLabel(t.status).uppercase(), fontSize = 12.sp, fontWeight = FontWeight.ExtraBold,
                color = statusColor(t.status), modifier = Modifier.weight(1f))
            // updatedAt is formatted by fmtDateFull and falls back to the raw string if it does
            // not parse.
            Text(fmtDateFull(t.updatedAt), fontSize = 11.sp, color = Color(0xFF64748B))
        }
        Spacer(Modifier.height(4.dp))
        Text(t.subject, fontSize = 13.sp, color = K.muted)
    }
}

/** The status names of StatusPill. */
internal fun statusLabel(status: String) = when (status) {
    "open" -> "Açık"
    "answered" -> "Yanıtlandı"
    else -> "Kapalı"
}

/**
 * Matches statusLabel case for case: anything that is not "open" or "answered", unknown values
 * included, gets the muted color of a closed ticket.
 */
internal fun statusColor(status: String) = when (status) {
    "open" -> K.yellow
    "answered" -> K.green
    else -> K.muted
}

/** An ISO instant as a local date and time ("05.03.2026 14:07"); other text as it is. */
internal fun fmtDateFull(iso: String): String = runCatching {
    // Instant.parse accepts only ISO-8601 instants with an offset or a trailing Z. The instant is
    // shifted into the device's current zone; text without a zone throws and is returned unchanged
    // by getOrDefault.
    DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm").withZone(ZoneId.systemDefault()).format(Instant.parse(iso))
}.getOrDefault(iso)

/**
 * Repeats the same three-way mapping as statusLabel and statusColor in its own when, so a new
 * status has to be added in all three places.
 */
@Composable
fun StatusPill(status: String) = when (status) {
    "open" -> Pill("Açık", K.yellow)
    "answered" -> Pill("Yanıtlandı", K.green)
    else -> Pill("Kapalı", K.muted)
}

/**
 * Form dialog for a new ticket. All fields live in remember, so they reset whenever the dialog
 * leaves composition. Pressing send runs validate first and calls onSubmit only when it returns
 * null, passing the current context along with the fields.
 */
@Composable
private fun NewTicketDialog(
    busy: Boolean,
    error: String?,
    onDismiss: () -> Unit,
    onSubmit: (
        context: Context,
        subject: String,
        category: String,
        message: String,
        image: Uri?,
    ) -> Unit,
) {
    val context = LocalContext.current
    var subject by remember { mutableStateOf("") }
    // Starts on "bug", the first key of CATEGORY_LABELS, so a category is always selected.
    var category by remember { mutableStateOf("bug") }
    var message by remember { mutableStateOf("") }
    var image by remember { mutableStateOf<Uri?>(null) }
    // The reason validate gives for the form; shown in place of the caller's error.
    var invalid by remember { mutableStateOf<String?>(null) }
    // PickVisualMedia delivers null when the user cancels, so cancelling also clears a previously
    // picked image.
    val picker = rememberLauncherForActivityResult(
        ActivityResultContracts.PickVisualMedia(),
    ) { image = it }

    // Outside taps and back presses go to onDismiss, which the caller ignores while busy.
    Dialog(onDismissRequest = onDismiss) {
        // Padding comes before verticalScroll, so a long message scrolls inside the padded,
        // bordered card.
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(22.dp))
                .background(K.surface)
                .border(1.dp, K.line, RoundedCornerShape(22.dp))
                .padding(18.dp)
                .verticalScroll(rememberScrollState()),
        ) {
            Text(
                "Yeni Destek Talebi",
                color = K.text, fontSize = 18.sp, fontWeight = FontWeight.Black,
            )
            Spacer(Modifier.height(10.dp))
            // Kategori seçimi
            Text(
                "Konu",
                color = K.muted, fontSize = 12.sp,
            )
            Row(
                Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // linkedMapOf keeps insertion order, so the chips appear in declaration order.
                // Tapping a chip stores its key, not its label, in category.
                CATEGORY_LABELS.forEach { (key, label) ->
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(50))
                            .background(if (category == key) K.primary else K.bg2)
                            .clickable { category = key }
                            .padding(horizontal = 10.dp, vertical = 6.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Text(
                            label,
                            color = if (category == key) Color.White else K.muted,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
            Spacer(Modifier.height(10.dp))
            // A single-line field, so Enter cannot put line breaks into the subject.
            OutlinedTextField(
                value = subject, onValueChange = { subject = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Konu") },
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = fieldColors(),
            )
            Spacer(Modifier.height(8.dp))
            // Multi-line with a 120 dp minimum height; it grows with the text inside the scrolling
            // column.
            OutlinedTextField(
                value = message, onValueChange = { message = it },
                modifier = Modifier.fillMaxWidth().heightIn(min = 120.dp),
                label = { Text("Mesaj") },
                shape = RoundedCornerShape(12.dp),
                colors = fieldColors(),
            )
            Spacer(Modifier.height(10.dp))
            // Only images can be picked. Clearing just drops the Uri, because nothing has been
            // decoded or uploaded at this point.
            ImagePickerRow(
                image = image,
                onPick = {
                    picker.launch(
                        PickVisualMediaRequest(
                            ActivityResultContracts.PickVisualMedia.ImageOnly,
                        ),
                    )
                },
                onClear = { image = null },
            )
            (invalid ?: error)?.let {
                // invalid stays set until send is pressed again, because editing the fields does
                // not clear it.
                Text(
                    it, color = K.red, fontSize = 12.sp,
                    modifier = Modifier.padding(top = 6.dp),
                )
            }
            Spacer(Modifier.height(14.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Disabled while busy, matching the ignored dismiss requests.
                OutlinedButton(
                    onClick = onDismiss, enabled = !busy,
                    modifier = Modifier.weight(1f),
                ) { Text("İptal") }
                // The button enables at three trimmed characters in each field, but validate needs
                // five for the message. A 3- or 4-character message therefore enables send, and
                // pressing it shows "Mesaj en az 5 karakter olmalı." instead of submitting.
                GradientButton(
                    text = if (busy) "GÖNDERİLİYOR…" else "GÖNDER",
                    onClick = {
                        invalid = validate(subject, message)
                        if (invalid == null) onSubmit(context, subject, category, message, image)
                    },
                    enabled = !busy && subject.trim().length >= 3 &&
                        message.trim().length >= 3,
                    height = 44.dp,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

private val CATEGORIES = listOf(
    "dil" to "🌐 Dil / Çeviri Hatası",
    "oneri" to "💡 Öneri",
    "hata" to "🐛 Hata Bildirimi",
    "diger" to "💬 Diğer"
)

/** Kullanıcı arayüzü dilleri. */
private val DEV_LANGUAGES = listOf("tr" to "🇹🇷 Türkçe", "en" to "🇬🇧 English", "de" to "🇩🇪 Deutsch")

/**
 * Checks run in order and the first failure wins. A whitespace-only subject hits the blank rule
 * first; " ab " passes that rule and fails the 3-character minimum. Limits apply to trimmed
 * lengths: subject 3–120, message 5–5000.
 */
private fun validate(subject: String, message: String): String? = when {
    subject.isBlank() || message.isBlank() -> "Lütfen konuyu ve mesajınızı yazın."
    subject.trim().length < 3 -> "Konu en az 3 karakter olmalı."
    subject.trim().length > 120 -> "Konu en fazla 120 karakter olabilir."
    message.trim().length < 5 -> "Mesaj en az 5 karakter olmalı."
    message.trim().length > 5000 -> "Mesaj en fazla 5000 karakter olabilir."
    else -> null
}

/** Ekran görüntüsü ekle/kaldır satırı.
 *  Seçili görüntü: küçük önizleme + sil butonu; yoksa "ekle" butonu. */
@Composable
fun ImagePickerRow(image: Uri?, onPick: () -> Unit, onClear: () -> Unit) {
    // Shows an "add" button when no image is set and a cropped 84 dp preview with a remove badge
    // when one is.
    val ctx = LocalContext.current
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (image == null) {
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(K.bg2)
                    .border(1.dp, K.line, RoundedCornerShape(12.dp))
                    .clickable(onClick = onPick)
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Default.AddPhotoAlternate, null, tint = K.accent)
                Spacer(Modifier.width(8.dp))
                Text("Ekran görüntüsü ekle", color = K.text, fontSize = 13.sp,
                    fontWeight = FontWeight.Bold)
            }
        } else {
            // Keyed on the Uri, so picking another image resets the preview to empty instead of
            // showing the old bitmap.
            var bmp by remember(image) { mutableStateOf<Bitmap?>(null) }
            // Decode the selected image off the main thread.
            LaunchedEffect(image) {
                // If this yields null, the preview box stays an empty background tile.
                bmp = withContext(Dispatchers.IO) { loadSampledBitmap(ctx, image) }
            }
            Box {
                Box(modifier = Modifier.size(84.dp).clip(RoundedCornerShape(12.dp))
                    .background(K.bg2)) {
                    bmp?.let {
                        Image(it.asImageBitmap(), null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop)
                    }
                }
                // The red badge is pushed 6 dp outward past the top-right corner of the preview,
                // and tapping it calls onClear.
                Box(
                    modifier = Modifier.align(Alignment.TopEnd)
                        .offset(x = 6.dp, y = (-6).dp).size(22.dp)
                        .clip(RoundedCornerShape(50)).background(K.red).clickable(onClick = onClear),
                    contentAlignment = Alignment.Center
                ) { Icon(Icons.Default.Close, null, Modifier.size(14.dp), tint = Color.White) }
            }
            Spacer(Modifier.width(10.dp))
            Text("Ekran görüntüsü eklendi ✓", color = K.green, fontSize = 12.sp,
                fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * The conversation view for one ticket. It shows status pills, the message list and a composer
 * that is replaced by a notice once the ticket is closed. Deleting the ticket navigates back, and
 * tapping an attachment opens a full-size zoom dialog.
 */
@Composable
fun TicketScreen(onBack: () -> Unit, vm: TicketViewModel = hiltViewModel()) {
    val t by vm.ticket.collectAsStateWithLifecycle()
    val msgs by vm.messages.collectAsStateWithLifecycle()
    val err by vm.error.collectAsStateWithLifecycle()
    val busy by vm.busy.collectAsStateWithLifecycle()
    val ctx = LocalContext.current
    var text by remember { mutableStateOf("") }
    var image by remember { mutableStateOf<Uri?>(null) }
    // zoomState is kept as the MutableState object so TicketImageZoomAction can set it from a
    // bubble; zoom reads and clears the same state locally.
    val zoomState = remember { mutableStateOf<Bitmap?>(null) }
    var zoom by zoomState
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { image = it }
    val listState = rememberLazyListState()
    val deleted by vm.deleted.collectAsStateWithLifecycle()
    // Navigates back once deleted becomes true. A false value does nothing.
    LaunchedEffect(deleted) { if (deleted) onBack() }
    // Keyed on the message count, so only added or removed messages trigger the scroll; index size
    // - 1 is the last message.
    LaunchedEffect(msgs.size) {   // Otomatik aşağı kaydırma
        if (msgs.isNotEmpty()) listState.animateScrollToItem(msgs.size - 1)
    }

    Screen {
        Column(Modifier.fillMaxSize()) {
            // Until the ticket loads, the title is the generic "Talep", and no close or delete
            // actions are shown.
            TopBar(t?.let { "#${it.id} · ${it.subject}" } ?: "Talep", onBack) {
                t?.let {
                    // The resolve button is hidden for closed tickets, while delete stays
                    // available for any loaded ticket.
                    if (it.status != "closed")
                        IconButton(onClick = { vm.close() }) { Icon(Icons.Default.CheckCircle, "Çözüldü olarak işaretle") }
                    IconButton(onClick = { vm.delete() }) { Icon(Icons.Default.Delete, "Sil") }
                }
            }
            // Üst meta şerit
            t?.let {
                Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    StatusPill(it.status)
                    // Category keys missing from CATEGORY_LABELS are shown as the raw key.
                    Pill(CATEGORY_LABELS[it.category] ?: it.category, K.muted)
                    Pill("Açılış ${Turkish.relativeTime(it.createdAt)}", K.muted)
                }
            }
            // Before the ticket loads, an error takes the form of a retry box; after it loads, the
            // same error appears only as the red line under the messages.
            err?.takeIf { t == null }?.let { ErrorBox(it, TicketLoadAction(vm)) }

            // Mesajlar
            LazyColumn(Modifier.weight(1f), state = listState,
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Keying by message id keeps each bubble's remembered bitmap attached to its
                // message when the list changes.
                items(msgs, key = { it.id }) { m ->
                    Bubble(m, TicketImageZoomAction(vm, zoomState), TicketImageLoader(vm))
                }
            }
            err?.takeIf { t != null }?.let { Text(it, color = K.red, fontSize = 12.sp, modifier = Modifier.padding(horizontal = 16.dp)) }

            // Composer: yuvarlak input + gönder
            if (t?.status == "closed") {
                // A closed ticket shows this notice instead of the composer, so no replies can be
                // sent.
                Box(Modifier.fillMaxWidth().background(K.surface).padding(14.dp), contentAlignment = Alignment.Center) {
                    Text("Bu talep kapatıldı ✓", color = K.muted, fontWeight = FontWeight.Bold)
                }
            } else {
                Column(Modifier.fillMaxWidth().background(K.surface).padding(10.dp)) {
                    // The picker row is only drawn when an image is set, so its empty onPick is
                    // never reachable here.
                    if (image != null) { ImagePickerRow(image, {}) { image = null }; Spacer(Modifier.height(6.dp)) }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The attach button launches the picker through PickImageAction; a picked
                        // Uri lands in image.
                        IconButton(onClick = PickImageAction(picker)) { Icon(Icons.Default.AttachFile, null) }
                        OutlinedTextField(text, { text = it }, Modifier.weight(1f), shape = RoundedCornerShape(14.dp),
                            colors = fieldColors(), keyboardOptions = KeyboardOptions(imeAction = ImeAction.Default),
                            placeholder = { Text("Mesajınız") }, maxLines = 4)
                        Spacer(Modifier.width(6.dp))
                        // A reply may be text only, image only, or both, but never while busy.
                        val can = !busy && (text.isNotBlank() || image != null)
                        // send returns a job. The composer is cleared only if vm.error is null
                        // when the job completes, and the clear reads the current fields, so text
                        // typed during the send is wiped as well.
                        Box(Modifier.size(46.dp).clip(RoundedCornerShape(50))
                            .background(if (can) K.primaryBrush else Brush.linearGradient(listOf(K.bg2, K.bg2)))
                            .clickable(enabled = can) {
                                // A sent reply leaves the box empty for the next one.
                                vm.send(ctx, text, image).invokeOnCompletion { if (vm.error.value == null) { text = ""; image = null } }
                            },
                            contentAlignment = Alignment.Center) {
                            // The spinner replaces the send icon while busy.
                            if (busy) CircularProgressIndicator(Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                            else Icon(Icons.Default.Send, null, tint = Color.White)
                        }
                    }
                }
            }
        }
        // Tapping the image or outside the dialog clears zoom, which removes the dialog.
        zoom?.let { b ->
            Dialog(onDismissRequest = { zoom = null }) {
                Image(b.asImageBitmap(), null, Modifier.fillMaxWidth().clickable { zoom = null })
            }
        }
    }
}

// Chat bubble for one ticket message: sender label, text, optional attachment image and time.
@Composable
private fun Bubble(m: TicketMessage, onImage: (String) -> Unit, load: suspend (String) -> Bitmap?) {
    // Admin messages sit on the left with the raised surface color; the user's messages sit on the
    // right in the translucent primary color.
    val admin = m.fromAdmin
    // The corner order is topStart, topEnd, bottomEnd, bottomStart, so admin bubbles get a sharp
    // bottom-left corner and user bubbles a sharp bottom-right one.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = if (admin) Arrangement.Start else Arrangement.End, verticalAlignment = Alignment.Top) {
        Column(
            Modifier.widthIn(max = 300.dp)
                .clip(RoundedCornerShape(16.dp, 16.dp, if (admin) 16.dp else 4.dp, if (admin) 4.dp else 16.dp))
                .background(if (admin) K.surfaceHi else K.primary.copy(alpha = .75f))
                .padding(12.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
        ) {
            // An admin message with no sender name falls back to "Destek Ekibi".
            Text(if (admin) "🎧 ${m.sender ?: "Destek Ekibi"}" else "Sen",
                color = if (admin) K.accent else Color.White.copy(alpha = .8f),
                fontSize = 11.sp, fontWeight = FontWeight.Bold)
            // Blank text is skipped, so an image-only message shows just the sender, the picture
            // and the time.
            if (m.message.isNotBlank()) Text(m.message, color = K.text, fontSize = 14.sp, modifier = Modifier.padding(top = 2.dp))
            m.attachment?.let { path ->
                var bmp by remember(path) { mutableStateOf<Bitmap?>(null) }
                // Loads once per path. While the result is null the box shows a spinner, and it
                // keeps spinning if load returns null; a tap passes the path on whether or not the
                // image has loaded.
                LaunchedEffect(path) { bmp = load(path) }
                Box(
                    Modifier.padding(top = 6.dp).fillMaxWidth().heightIn(min = 80.dp, max = 220.dp)
                        .clip(RoundedCornerShape(10.dp)).background(K.bg2).clickable { onImage(path) },
                    contentAlignment = Alignment.Center,
                ) {
                    val b = bmp
                    if (b != null) Image(b.asImageBitmap(), contentDescription = "ekran görüntüsü",
                        modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.FillWidth)
                    else CircularProgressIndicator(Modifier.size(20.dp), color = K.muted, strokeWidth = 2.dp)
                }
            }
            // The time is relative to now, right-aligned at the bottom of the bubble.
            Text(Turkish.relativeTime(m.createdAt), color = K.muted, fontSize = 10.sp,
                modifier = Modifier.padding(top = 4.dp).align(Alignment.End))
        }
    }
}

// Colors shared by the outlined text fields of the support screens.
@Composable
fun fieldColors() = OutlinedTextFieldDefaults.colors(
    focusedTextColor = K.text,
    unfocusedTextColor = K.text,
    focusedBorderColor = K.primary,
    unfocusedBorderColor = K.line,
    focusedLabelColor = K.accent,
    unfocusedLabelColor = K.muted,
    cursorColor = K.primary
)
