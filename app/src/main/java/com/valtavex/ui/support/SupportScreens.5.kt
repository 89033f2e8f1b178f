package com.valtavex.ui.support

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.ui.theme.K
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val CATEGORIES = listOf(
    "dil" to "🌐 Dil / Çeviri Hatası",
    "oneri" to "💡 Öneri",
    "hata" to "🐛 Hata Bildirimi",
    "diger" to "💬 Diğer"
)

/** Kullanıcı arayüzü dilleri. */
private val DEV_LANGUAGES = listOf("tr" to "🇹🇷 Türkçe", "en" to "🇬🇧 English", "de" to "🇩🇪 Deutsch")

/**
 * Checks run in order and only the first failure is returned; null means valid. Whitespace-only
 * input hits the blank check first. Lengths are counted after trim in UTF-16 units, so "  ab "
 * fails the 3-character minimum.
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
    // Read here because composition locals are unavailable inside the coroutine below.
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
            // Keyed on image so a new selection starts at null instead of briefly showing the
            // previous preview.
            var bmp by remember(image) { mutableStateOf<Bitmap?>(null) }
            // Decode the selected image off the main thread.
            LaunchedEffect(image) {
                // Restarted when image changes, cancelling a decode still running for the old one.
                bmp = withContext(Dispatchers.IO) { loadBitmap(ctx, image) }
            }
            Box {
                Box(modifier = Modifier.size(84.dp).clip(RoundedCornerShape(12.dp))
                    .background(K.bg2)) {
                    // While decoding, or if nothing was loaded, only the background tile shows.
                    bmp?.let {
                        Image(it.asImageBitmap(), null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop)
                    }
                }
                // Offset pushes the remove badge half outside the top-end corner;
                // RoundedCornerShape(50) is 50 percent, making it a circle.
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
