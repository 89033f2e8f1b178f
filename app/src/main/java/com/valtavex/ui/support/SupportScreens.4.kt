package com.valtavex.ui.support

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.theme.K

/**
 * Modal form for a new support ticket. Field state lives here and submission is the caller's job;
 * busy and error come from the caller and only change how the form renders.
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
    // Read during composition so the submit callback gets a Context without needing to be
    // composable.
    val context = LocalContext.current
    // Plain remember keeps the draft only while the dialog is in composition; closing it or
    // recreating the activity starts an empty form.
    var subject by remember { mutableStateOf("") }
    // A chip is highlighted only when its key equals this value, so this default must match a key
    // in CATEGORY_LABELS or no chip starts selected.
    var category by remember { mutableStateOf("bug") }
    var message by remember { mutableStateOf("") }
    var image by remember { mutableStateOf<Uri?>(null) }
    // PickVisualMedia returns null when the picker is cancelled, so cancelling also drops an image
    // chosen earlier.
    val picker = rememberLauncherForActivityResult(
        ActivityResultContracts.PickVisualMedia(),
    ) { image = it }

    Dialog(onDismissRequest = onDismiss) {
        // Padding comes before verticalScroll, so the 18dp inset stays fixed while the content
        // scrolls inside it.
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
            // Scrolls sideways so the category chips stay on one line on narrow screens.
            Row(
                Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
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
            OutlinedTextField(
                value = subject, onValueChange = { subject = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Konu") },
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = fieldColors(),
            )
            Spacer(Modifier.height(8.dp))
            OutlinedTextField(
                value = message, onValueChange = { message = it },
                modifier = Modifier.fillMaxWidth().heightIn(min = 120.dp),
                label = { Text("Mesaj") },
                shape = RoundedCornerShape(12.dp),
                colors = fieldColors(),
            )
            Spacer(Modifier.height(10.dp))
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
            if (error != null) {
                Text(
                    error, color = K.red, fontSize = 12.sp,
                    modifier = Modifier.padding(top = 6.dp),
                )
            }
            Spacer(Modifier.height(14.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Disabled while busy so Cancel can't be pressed mid-send.
                OutlinedButton(
                    onClick = onDismiss, enabled = !busy,
                    modifier = Modifier.weight(1f),
                ) { Text("İptal") }
                // Sending needs both subject and message to hold at least 3 non-blank characters,
                // e.g. "  ab " trims to 2 and keeps the button off. onSubmit still receives the
                // untrimmed text.
                GradientButton(
                    text = if (busy) "GÖNDERİLİYOR…" else "GÖNDER",
                    onClick = {
                        onSubmit(context, subject, category, message, image)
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
