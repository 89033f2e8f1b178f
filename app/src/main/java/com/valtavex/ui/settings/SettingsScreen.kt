/*
 * Renders the settings screen as a scrolling column of cards. The cards are driven by flows from
 * SettingsViewModel and by navigation callbacks supplied by the caller. Two dialogs, account
 * deletion and email linking, are shown or hidden by remembered booleans held in this composable.
 * The email dialog checks its input locally before handing it to onSubmit. It then shows the view
 * model's linkMsg pair and switches to a success view when the pair's first element is true.
 * Dismissing the dialog clears that message, so reopening it starts without a stale result.
 */
package com.valtavex.ui.settings

import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.BuildConfig
import com.valtavex.core.network.ServerAddress
import com.valtavex.ui.auth.Field
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.KCard
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.party.DeleteAccountDialog
import com.valtavex.ui.theme.K
import com.valtavex.ui.theme.LocalRemote

@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    onLoggedOut: () -> Unit,
    onSupport: () -> Unit = {},
    onTutorial: () -> Unit = {},
    onEditNick: () -> Unit = {},
    onThemes: () -> Unit = {},
    onLanguage: () -> Unit = {},
    vm: SettingsViewModel = hiltViewModel()
) {
    // The fallback values (true, true, "auto") are what the switches and track show until each
    // flow emits its first value.
    val soundOn = vm.soundOn.collectAsStateWithLifecycle(true)
    val musicOn = vm.musicOn.collectAsStateWithLifecycle(true)
    val musicTrack = vm.musicTrack.collectAsStateWithLifecycle("auto")
    val remote = LocalRemote.current
    val updateMsg = vm.updateMsg.collectAsStateWithLifecycle()
    val notifOn by vm.notifOn.collectAsStateWithLifecycle(true)
    val ctx = LocalContext.current
    val supportUnread by vm.supportUnread.collectAsStateWithLifecycle()
    // The State object is kept alongside the delegated value because SettingsLanguageContent takes
    // the State itself rather than the user.
    val meState = vm.users.user.collectAsStateWithLifecycle()
    val me by meState
    val linkMsg by vm.linkMsg.collectAsStateWithLifecycle()
    // The state holder, not just the boolean, is passed to AccountInfoContent so that child can
    // open the link dialog. showDeleteState is handed to ShowDeleteAction the same way.
    val showLinkState = remember { mutableStateOf(false) }
    var showLink by showLinkState
    val showDeleteState = remember { mutableStateOf(false) }
    var showDelete by showDeleteState
    // The first argument is true only when the user's authProvider is "local", and it is false
    // while the user is null. Confirming closes the dialog before calling onLoggedOut.
    if (showDelete) {
        DeleteAccountDialog(
            me?.authProvider == "local",
            { showDelete = false },
            { showDelete = false; onLoggedOut() })
    }
    // Keyed on Unit, so refreshSupport runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { vm.refreshSupport() }
    if (showLink) {
        // The dialog shows linkMsg as its result. Dismissing it both hides it and clears linkMsg,
        // so an earlier success or error is not shown again when it is reopened.
        LinkEmailDialog(
            busy = false, result = linkMsg,
            onDismiss = { showLink = false; vm.clearLinkMsg() },
            onSubmit = { e, p -> vm.linkEmail(e, p) }
        )
    }
    Screen {
        Column(Modifier.fillMaxSize()) {
            TopBar("Ayarlar", onBack)
            Column(Modifier
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp)) {

                // The account card is drawn only once a user is loaded. Anonymous accounts get a
                // gold border at 0.6 alpha, and every other provider gets the plain line colour.
                me?.let { u -> KCard(Modifier.fillMaxWidth(),
                    border = if (u.authProvider == "anonymous") K.gold.copy(0.6f) else K.line) {
                    Column { with(AccountInfoContent(u, onEditNick, showLinkState)) { invoke() } }
                } }

                KCard(Modifier.fillMaxWidth(), onClick = onLanguage) {
                    Column { SettingsLanguageContent(meState)(this) }
                }

                KCard(Modifier.fillMaxWidth()) {
                    Column { with(SoundSettingsItem(soundOn, vm)) { Content() } }
                }

                // The music card exists only while the remote music flag is enabled, so hidden
                // music settings cannot be changed from here.
                if (remote.music.enabled) {
                KCard(Modifier.fillMaxWidth()) {
                    Column { SettingsScreenColumnContent(vm, musicOn, musicTrack) }
                }
                }

                KCard(Modifier.fillMaxWidth()) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text("Bildirimler", fontWeight = FontWeight.Bold, color = K.text)
                            Text("Davet, sıra ve sohbet mesajı", color = K.muted,
                                style = MaterialTheme.typography.labelSmall) }
                        // Only enabling on API 33 or higher checks POST_NOTIFICATIONS. If it is
                        // missing, a toast points the user to system settings, but setNotif is
                        // still called with the new value. Disabling skips the check, and no
                        // permission request is made here.
                        Switch(checked = notifOn, onCheckedChange = { on ->
                            if (on && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                if (ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.POST_NOTIFICATIONS)
                                    != PackageManager.PERMISSION_GRANTED)
                                    Toast.makeText(ctx, "Bildirim izni kapalı — sistem ayarlarından aç",
                                        Toast.LENGTH_LONG).show()
                            }
                            vm.setNotif(ctx, on)
                        })
                    }
                }

                KCard(Modifier.fillMaxWidth(), onClick = onSupport,
                    border = K.accent.copy(alpha = 0.5f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("Destek", Modifier.weight(1f), fontWeight = FontWeight.Bold, color = K.text)
                        // The unread count appears only when it is above zero, so a count of 0
                        // leaves just the title.
                        if (supportUnread > 0) Text("$supportUnread", color = K.accent, fontWeight = FontWeight.Bold)
                    }
                }

                KCard(Modifier.fillMaxWidth(), onClick = onThemes) {
                    Text("Temalar", fontWeight = FontWeight.Bold, color = K.text)
                }

                KCard(Modifier.fillMaxWidth(), onClick = onTutorial) {
                    Text("Nasıl oynanır", fontWeight = FontWeight.Bold, color = K.text)
                }

                KCard(Modifier.fillMaxWidth()) {
                    Text("Yardım", fontWeight = FontWeight.Bold, color = K.text)
                }

                // A tap starts checkUpdates, and the outcome reaches the card through the
                // updateMsg flow collected above.
                KCard(Modifier.fillMaxWidth(), onClick = { vm.checkUpdates() }) {
                    Column { with(UpdateCheckContent(updateMsg)) { Content() } }
                }

                Spacer(Modifier.height(10.dp))
                OutlinedButton(onClick = LogoutAction(vm, onLoggedOut), modifier = Modifier.fillMaxWidth()) { Text("Çıkış yap") }

                // Yasal sayfalar
                val uriHandler = LocalUriHandler.current
                // Trailing slashes are stripped from the server address before the legal-page
                // actions build on it, so an address ending in "/" loses that slash.
                val base = ServerAddress.url.trimEnd('/')
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top) {
                    // The receiving Column scope is passed as this to both actions, together with
                    // the URI handler used to open the pages.
                    TextButton(onClick = OpenPrivacyAction(this, uriHandler, base)) { Text("Gizlilik") }
                    TextButton(onClick = OpenTermsAction(this, uriHandler, base)) { Text("Koşullar") }
                }
                // Hesabı sil
                TextButton(onClick = ShowDeleteAction(showDeleteState),
                    modifier = Modifier.fillMaxWidth()) { Text("Hesabımı sil") }

                // Sürüm alt bilgisi
                Text("Kelime Savaşları © 2026 · v${BuildConfig.VERSION_NAME}",
                    color = K.muted,
                    style = MaterialTheme.typography.labelSmall,
                    modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                    textAlign = TextAlign.Center)
            }
        }
    }
}

/**
 * Collects an email and a password twice, validates them on the device and calls onSubmit with the
 * trimmed email and the raw password. The server's verdict comes back through result.
 */
@Composable
private fun LinkEmailDialog(
    busy: Boolean,
    result: Pair<Boolean, String>?,
    onDismiss: () -> Unit,
    onSubmit: (String, String) -> Unit
) {
    // Field contents are remembered only while the dialog is in composition, so closing and
    // reopening it empties all three fields.
    val e = remember { mutableStateOf("") }
    val p = remember { mutableStateOf("") }
    val p2 = remember { mutableStateOf("") }
    // Holds the local validation message, which takes priority over any error in result.
    val localErr = remember { mutableStateOf<String?>(null) }
    Dialog(onDismissRequest = onDismiss) {
        Column(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(22.dp)).background(K.surface).padding(20.dp)
        ) {
            Text("Hesabını e-postaya bağla", color = K.text,
                fontSize = 18.sp, fontWeight = FontWeight.Black)
            Text("Altınların, bölümlerin ve istatistiklerin aynen kalır; artık her cihazdan giriş yapabilirsin.",
                color = K.muted, fontSize = 12.sp)
            Spacer(Modifier.height(14.dp))
            // On success the form is replaced by the message and a TAMAM button that dismisses the
            // dialog. return@Column skips drawing the fields.
            if (result?.first == true) {
                Text(result.second, color = K.green, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(14.dp))
                GradientButton("TAMAM", Modifier.fillMaxWidth(), K.greenBrush) { onDismiss() }
                return@Column
            }
            Field(e.value, LinkEmailDialogEmailChange(e), "E-posta", KeyboardType.Email)
            Spacer(Modifier.height(8.dp))
            Field(p.value, LinkEmailDialogPasswordChange(p), "Şifre", KeyboardType.Password, true)
            Spacer(Modifier.height(8.dp))
            Field(p2.value, LinkEmailDialogPasswordConfirmChange(p2), "Şifre (tekrar)", KeyboardType.Password, true)
            (localErr.value ?: result?.takeIf { !it.first }?.second)?.let {
                Spacer(Modifier.height(8.dp)); Text(it, color = K.red, fontSize = 12.sp)
            }
            Spacer(Modifier.height(14.dp))
            GradientButton("BAĞLA", Modifier.fillMaxWidth(), enabled = !busy) {
                // Only the email is trimmed. Passwords are compared and sent exactly as typed,
                // including any spaces.
                val ve = e.value.trim()
                val err = when {
                    ve.isBlank() -> "E-posta gerekli."
                    !Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(ve) -> "Geçerli bir e-posta gir."
                    p.value.length < 8 -> "Şifre en az 8 karakter."
                    p.value != p2.value -> "Şifreler eşleşmiyor."
                    else -> null
                }
                // A failed check stores its message and returns early, so onSubmit is never
                // reached with invalid input.
                if (err != null) { localErr.value = err; return@GradientButton }
                // Clearing the local error lets a later server error in result become visible.
                localErr.value = null
                onSubmit(ve, p.value)
            }
            // Vazgeç calls the same onDismiss as tapping outside, so linkMsg is cleared in both
            // cases.
            TextButton(LinkEmailDialogDismiss(onDismiss), modifier = Modifier.fillMaxWidth()) { Text("Vazgeç") }
        }
    }
}
