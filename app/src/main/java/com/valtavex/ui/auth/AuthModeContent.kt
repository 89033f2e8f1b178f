/*
 * Renders the body of an authentication card, switching on a Mode between a welcome list of
 * sign-in providers and an email login/register form. The current mode, the typed username,
 * password and confirmation, and the auth progress all live in state objects owned by the caller.
 * This code only reads them and writes back user edits or mode changes. Provider taps and form
 * submits are forwarded to AuthViewModel, whose AuthState fields (loading, busyWith, error) drive
 * the spinners, the disabled buttons and the error line shown under every mode.
 */
package com.valtavex.ui.auth

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material.icons.rounded.Mail
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.AuthConfig
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.theme.K

/**
 * Click handler handed to GradientButton. It keeps the MutableState holders rather than their
 * strings, so the credentials are read when the button is tapped, not when the screen was
 * composed.
 */
private class SubmitAuth(
    private val register: Boolean,
    private val model: AuthViewModel,
    private val username: MutableState<String>,
    private val password: MutableState<String>,
    private val confirm: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        // Registration also passes the confirmation text, while login ignores confirm even if the
        // user typed something there.
        if (register) model.registerEmail(username.value, password.value, confirm.value)
        else model.login(username.value, password.value)
    }
}

/**
 * Branches on the mode parameter, but mode switches are written to modeState, so the caller
 * decides what is shown next.
 */
@Composable
internal fun AnimatedContentScope.AuthModeContent(
    mode: Mode,
    auth: AuthConfig,
    modeState: MutableState<Mode>,
    username: MutableState<String>,
    password: MutableState<String>,
    confirm: MutableState<String>,
    authState: State<AuthState>,
    model: AuthViewModel,
    context: Context
) {
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(22.dp)).background(K.surface).padding(18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        when (mode) {
            Mode.WELCOME -> {
                Text("Nasıl başlamak istersin?", color = K.text, fontSize = 16.sp, fontWeight = FontWeight.Black)
                Spacer(Modifier.height(12.dp))
                if (auth.google) {
                    // The spinner appears on this button only when a load is running and busyWith
                    // is "google". Every provider button is disabled during any load, so no second
                    // provider can be started mid-request.
                    ProviderButton(
                        text = "Google ile devam et",
                        busy = authState.value.loading && authState.value.busyWith == "google",
                        enabled = !authState.value.loading,
                        bg = Color.White,
                        fg = Color(0xFF1F1F1F),
                        icon = { GoogleG() },
                        onClick = { model.google(context) }
                    )
                    Spacer(Modifier.height(10.dp))
                }
                if (auth.email) {
                    // busy is fixed at false because this button only changes the local mode and
                    // never starts a load itself.
                    ProviderButton(
                        "E-posta ile devam et",
                        busy = false,
                        enabled = !authState.value.loading,
                        bg = K.primary,
                        fg = Color.White,
                        icon = {
                            Icon(Icons.Rounded.Mail, contentDescription = null, tint = Color.White, modifier = Modifier.size(20.dp))
                        },
                        onClick = { modeState.value = Mode.EMAIL_LOGIN }
                    )
                    Spacer(Modifier.height(10.dp))
                }
                if (auth.anonymous) {
                    // Mirrors the Google button, but its spinner is keyed to busyWith "guest".
                    ProviderButton(
                        text = "Misafir olarak oyna",
                        busy = authState.value.loading && authState.value.busyWith == "guest",
                        enabled = !authState.value.loading,
                        bg = Color.Transparent,
                        fg = K.text,
                        border = K.line,
                        icon = { Icon(Icons.Rounded.EmojiEvents, contentDescription = null, tint = K.yellow, modifier = Modifier.size(20.dp)) },
                        onClick = { model.guest(context) }
                    )
                    Text("Misafir ilerlemen bu cihazda saklanır; istediğin zaman Ayarlar'dan hesabına bağlayabilirsin.", color = K.muted, fontSize = 11.sp, textAlign = TextAlign.Center, modifier = Modifier.padding(top = 8.dp))
                }
            }
            Mode.EMAIL_LOGIN, Mode.EMAIL_REGISTER -> {
                // A single flag drives the active tab, the field label, the confirm field, the
                // button text and the submit action, so login and register share one layout.
                val reg = mode == Mode.EMAIL_REGISTER
                Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(K.bg2).padding(4.dp)) {
                    // Both tabs take equal weight, so each fills half of the row.
                    Tab("Giriş Yap", active = !reg, modifier = Modifier.weight(1f)) {
                        modeState.value = Mode.EMAIL_LOGIN
                    }
                    Tab("Kayıt Ol", active = reg, modifier = Modifier.weight(1f)) {
                        modeState.value = Mode.EMAIL_REGISTER
                    }
                }
                Spacer(Modifier.height(16.dp))
                // In register mode the label asks only for an email. In login mode a username is
                // also accepted; the text itself is passed to the model as-is.
                Field(username.value, { username.value = it }, if (reg) "E-posta" else "E-posta veya kullanıcı adı", KeyboardType.Email)
                Spacer(Modifier.height(10.dp))
                Field(password.value, { password.value = it }, "Şifre", KeyboardType.Password, true)
                // The confirm field animates in and out with the mode. Its typed value stays in
                // confirm after it hides, but SubmitAuth only uses it when registering.
                AnimatedVisibility(reg) {
                    Field(confirm.value, { confirm.value = it }, "Şifre tekrar", KeyboardType.Password, true)
                }
                Spacer(Modifier.height(18.dp))
                // While loading, the submit button is replaced by a spinner in a fixed 54dp box,
                // so the button cannot be tapped twice.
                if (authState.value.loading) {
                    Box(Modifier.fillMaxWidth().height(54.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = K.primary) }
                } else {
                    // A new SubmitAuth is built on each recomposition, so it always captures the
                    // current reg flag.
                    GradientButton(if (reg) "HESAP OLUŞTUR" else "GİRİŞ YAP", Modifier.fillMaxWidth(), onClick = SubmitAuth(reg, model, username, password, confirm))
                }
                if (reg) Text("Kullanıcı adını bir sonraki adımda seçeceksin.", color = K.muted, fontSize = 11.sp, textAlign = TextAlign.Center, modifier = Modifier.padding(top = 8.dp).fillMaxWidth())
                // Returning to WELCOME does not clear any of the fields, so typed input is still
                // there if the user comes back.
                TextButton({ modeState.value = Mode.WELCOME }, modifier = Modifier.fillMaxWidth()) {
                    Text("← Geri", color = K.muted)
                }
            }
            else -> {}
        }
        // The error is drawn after the when block, so it shows under any mode, including modes
        // that render nothing else.
        authState.value.error?.let {
            Spacer(Modifier.height(10.dp))
            Text(it, color = K.red, fontSize = 13.sp, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
        }
    }
}
