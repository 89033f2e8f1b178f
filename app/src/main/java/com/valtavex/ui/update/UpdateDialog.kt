/*
 * Shows a modal update dialog that is driven entirely by the state flow of UpdateManager. The
 * Available, Downloading, ReadyToInstall and Failed states share the header, the version badges
 * and the notes, and each one swaps in a different action area at the bottom. The buttons call
 * back into the manager: download runs in a composition-scoped coroutine, install is called
 * directly, and dismiss is offered only for optional updates. Whatever state the manager emits
 * next recomposes the dialog. A mandatory update turns off back-press and the "later" button, and
 * no state lets a tap outside close the dialog.
 */
package com.valtavex.ui.update

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.valtavex.BuildConfig
import com.valtavex.core.update.UpdateManager
import com.valtavex.core.update.UpdateState
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.Pill
import com.valtavex.ui.theme.K
import kotlinx.coroutines.launch

/**
 * APK güncelleme penceresi.
 * Akış: GÜNCELLE → indirme ilerlemesi → hazır olunca ŞİMDİ KUR.
 */
@Composable
fun UpdateDialogHost(um: UpdateManager) {
    // collectAsState recomposes the whole host on every emission, so the progress bar and the
    // action button follow the manager without keeping local copies.
    val state by um.state.collectAsState()
    val scope = rememberCoroutineScope()
    // The delegated value is copied into a plain local so that the `is` checks below can
    // smart-cast; a delegated property cannot be smart-cast.
    val s = state
    // Idle, and any state other than the four matched below, keeps the dialog off screen.
    if (s is UpdateState.Idle) return

    // version/mandatory bilgisini state'ten çek
    val (v, mandatory) = when (val x = s) {
        is UpdateState.Available -> x.version to x.mandatory
        is UpdateState.Downloading -> x.version to x.mandatory
        is UpdateState.ReadyToInstall -> x.version to x.mandatory
        is UpdateState.Failed -> x.version to x.mandatory
        else -> return
    }
    // Starts false on each fresh composition and is changed only by the install button.
    var permissionHint by remember { mutableStateOf(false) }

    // Dismissal is refused for mandatory updates and while a download runs, so the user cannot
    // close the dialog in the middle of a download.
    Dialog(
        onDismissRequest = { if (!mandatory && s !is UpdateState.Downloading) um.dismiss() },
        properties = DialogProperties(dismissOnBackPress = !mandatory, dismissOnClickOutside = false),
    ) {
        // The border turns red for mandatory updates and uses the primary colour otherwise.
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(26.dp))
                .background(Brush.verticalGradient(listOf(K.surfaceHi, K.surface)))
                .border(1.dp, if (mandatory) K.red else K.primary, RoundedCornerShape(26.dp))
                .padding(22.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("🚀", fontSize = 48.sp)
            Text("Yeni Sürüm Hazır", color = K.text, fontSize = 22.sp, fontWeight = FontWeight.Black)

            // sürüm + boyut + zorunlu rozetleri
            Row(Modifier.padding(top = 4.dp), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                com.valtavex.ui.components.Pill("v${BuildConfig.VERSION_NAME} → v${v.versionName}", K.accent)
                // Bytes are divided by 1_048_576, so 15_728_640 bytes shows as "15.0 MB".
                // String.format uses the default locale, so the decimal separator can appear as a
                // comma.
                com.valtavex.ui.components.Pill(String.format("%.1f MB", v.fileSize / 1_048_576f), K.muted)
                if (mandatory) com.valtavex.ui.components.Pill("ZORUNLU", K.red)
            }

            // Blank or whitespace-only notes leave out the whole "Yenilikler" section, including
            // the spacer.
            if (v.notes.isNotBlank()) {
                Spacer(Modifier.height(12.dp))
                // "Yenilikler" başlığı + uzun sürüm notları BUTON ÜSTÜNDE, kaydırılabilir
                Column(
                    Modifier.fillMaxWidth()
                        .heightIn(max = 160.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(K.bg2)
                        .padding(12.dp)
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The notes box is capped at 160dp and scrolls, which keeps the action button
                    // visible even under long notes.
                    Text("Yenilikler", color = K.text, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    Text(v.notes, color = K.muted, fontSize = 13.sp)
                }
            }

            if (mandatory) Text(
                "Bu güncelleme olmadan oyuna devam edilemez.",
                modifier = Modifier.padding(top = 8.dp),
                color = K.red, fontSize = 12.sp, textAlign = TextAlign.Center,
            )

            Spacer(Modifier.height(16.dp))

            // The else branch covers Available and offers the first download.
            when (val st = s) {
                is UpdateState.Downloading -> {
                    // progress is read as a fraction, so 0.42 fills 42% of the bar and makes the
                    // label below read "%42".
                    LinearProgressIndicator(
                        progress = { st.progress },
                        modifier = Modifier.fillMaxWidth().height(10.dp).clip(RoundedCornerShape(50)),
                        color = K.primary,
                        trackColor = K.bg2,
                    )
                    Spacer(Modifier.height(6.dp))
                    // toInt truncates, so 0.999 shows "%99" instead of rounding up.
                    Text("İndiriliyor… %${(st.progress * 100).toInt()}", color = K.muted, fontSize = 13.sp)
                }
                is UpdateState.ReadyToInstall -> {
                    if (permissionHint) {
                        Text(
                            "Kurulum için 'Bilinmeyen uygulamalara izin ver' seçeneğini açıp geri dön.",
                            modifier = Modifier.padding(bottom = 8.dp),
                            color = K.gold, fontSize = 12.sp, textAlign = TextAlign.Center,
                        )
                    }
                    GradientButton("ŞİMDİ KUR", brush = K.greenBrush, modifier = Modifier.fillMaxWidth()) {
                        val launched = um.install(st.file)
                        // When install returns false, the hint about allowing unknown-app installs
                        // appears above the button; a later true result hides it again.
                        permissionHint = !launched // kurulum başlamadıysa izin ipucunu göster
                    }
                }
                is UpdateState.Failed -> {
                    Text(st.message, color = K.red, fontSize = 12.sp, textAlign = TextAlign.Center)
                    Spacer(Modifier.height(8.dp))
                    GradientButton("TEKRAR DENE", modifier = Modifier.fillMaxWidth()) {
                        // Retry reuses the version and mandatory flag from the failed state. The
                        // coroutine belongs to this composable's scope and is cancelled if the
                        // host leaves composition.
                        scope.launch { um.download(v, mandatory) }
                    }
                }
                else -> {
                    GradientButton("GÜNCELLE", modifier = Modifier.fillMaxWidth()) {
                        scope.launch { um.download(v, mandatory) }
                    }
                }
            }

            // Uses the same guard as onDismissRequest, so the explicit "later" path and the
            // dialog-dismiss path can never disagree.
            if (!mandatory && s !is UpdateState.Downloading) {
                TextButton(onClick = { um.dismiss() }, modifier = Modifier.padding(top = 4.dp)) {
                    Text("Daha sonra")
                }
            }
        }
    }
}
