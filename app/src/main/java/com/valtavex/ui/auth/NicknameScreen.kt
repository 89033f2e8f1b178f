/*
 * Renders a nickname picker that checks the typed name locally, then asks the view model whether
 * the trimmed name is free, and enables submit only after a positive answer. Text typed in the
 * field or picked from a suggestion chip goes into one saveable state. Each change restarts a
 * keyed effect that clears the previous verdict, checks length against the config limits and
 * checks the allowed characters, waits briefly, then calls checkNick. The verdict fields drive
 * both the field's error styling and its helper text. The submit action is handed the state holder
 * itself rather than a copy of the text, and the auth state's loading and error flags swap the
 * button for a spinner or add a message.
 */
package com.valtavex.ui.auth

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.ui.components.Avatar
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.Screen
import com.valtavex.ui.theme.K
import kotlinx.coroutines.delay

/**
 * Each suggestion joins one random entry from this list, one from the noun list and a two-digit
 * number, such as an adjective, a noun and 42.
 */
private val SUGGEST_ADJ = listOf("Hızlı", "Usta", "Gizli", "Parlak", "Cesur", "Zeki", "Kral", "Efsane", "Sessiz", "Çevik")
private val SUGGEST_NOUN = listOf("Kelime", "Harf", "Savaşçı", "Avcı", "Şair", "Kaşif", "Bilge", "Kaplan", "Şahin", "Kurt")

/** Lets the user choose or confirm a nickname. If `canGoBack`, shows a back button. */
@Composable
fun NicknameScreen(
    onDone: () -> Unit,
    canGoBack: Boolean = false,
    onBack: () -> Unit = {},
    vm: AuthViewModel = hiltViewModel(),
) {
    val st by vm.s.collectAsStateWithLifecycle()
    val config by vm.config.collectAsStateWithLifecycle()
    val me by vm.users.user.collectAsStateWithLifecycle()
    val min = config.auth.nicknameMin
    val max = config.auth.nicknameMax

    // Prefilled with the current username only when the user has already set a nickname; otherwise
    // it starts empty. Typed text survives configuration changes, while the verdict fields below
    // use plain remember and are rebuilt by the effect.
    val nickState = rememberSaveable { mutableStateOf(if (me?.nicknameSet == true) me?.username ?: "" else "") }
    var nick by nickState
    var avail by remember { mutableStateOf<Boolean?>(null) }
    var reason by remember { mutableStateOf<String?>(null) }
    var checking by remember { mutableStateOf(false) }

    // Hardware back is swallowed (no-op) unless canGoBack.
    BackHandler(enabled = !canGoBack) { }

    // Keyed on nick, so each edit cancels any pending delay or check and starts over. Only text
    // left unchanged for 350 ms reaches checkNick.
    LaunchedEffect(nick) {
        avail = null; reason = null; checking = false
        val n = nick.trim()
        // Empty input sets no reason, so the helper shows the allowed range instead. With min 3,
        // for example, "ab" shows the minimum-length message.
        if (n.length < min) { if (n.isNotEmpty()) reason = "En az $min karakter"; return@LaunchedEffect }
        // The field drops typed edits longer than max, but a suggestion chip or the prefilled
        // username skips that filter, so this check can still fire.
        if (n.length > max) { reason = "En fazla $max karakter"; return@LaunchedEffect }
        // Accepts ASCII letters, digits, underscore and the listed Turkish letters. A space inside
        // the name fails here because only the ends are trimmed.
        if (!n.matches(Regex("^[a-zA-Z0-9_çğıöşüÇĞİÖŞÜ]+$"))) { reason = "Sadece harf, rakam ve _"; return@LaunchedEffect }
        checking = true
        delay(350)
        val r = vm.checkNick(n)
        checking = false
        // A null result leaves avail null, so the button stays disabled and the helper falls back
        // to the range text.
        r?.let { avail = it.available; reason = it.reason }
    }

    // Remembered so the six chips keep their text across recompositions. Chips can repeat, and
    // they are not checked against min or max until one is picked.
    val suggestions = remember { List(6) { "${SUGGEST_ADJ.random()}${SUGGEST_NOUN.random()}${(10..99).random()}" } }

    Screen {
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(30.dp))
            Avatar(nick.ifBlank { "?" }, size = 84.dp)
            Spacer(Modifier.height(16.dp))
            Text("Sana nasıl seslenelim?", color = K.text, fontSize = 24.sp, fontWeight = FontWeight.Black)
            Text(
                "Bu isim sıralamada, düellolarda ve arkadaşlarına görünür.",
                color = K.muted, fontSize = 13.sp, textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(24.dp))

            Column(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(22.dp))
                    .background(K.surface)
                    .padding(18.dp),
            ) {
                // An edit that would exceed max is ignored as a whole, so the field keeps its
                // previous text. The error styling applies when the name is taken, or when a local
                // reason exists without a positive verdict.
                Field(
                    nick, { if (it.length <= max) nick = it }, "Kullanıcı adı", KeyboardType.Text,
                    isError = avail == false || (reason != null && avail != true),
                    supporting = {
                        when {
                            // Order matters here. While a check runs, the field shows progress. A
                            // negative verdict shows the server's reason or a fallback, and a
                            // reason without a verdict comes from local validation.
                            checking -> Text("Kontrol ediliyor…", color = K.muted, fontSize = 11.sp)
                            avail == true -> Text("✓ Uygun", color = K.green, fontSize = 11.sp)
                            avail == false -> Text(reason ?: "Kullanımda", color = K.red, fontSize = 11.sp)
                            reason != null -> Text(reason!!, color = K.red, fontSize = 11.sp)
                            else -> Text("$min–$max karakter", color = K.muted, fontSize = 11.sp)
                        }
                    },
                )
                Spacer(Modifier.height(12.dp))

                Text("Öneriler", color = K.muted, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(6.dp))
                FlowRowCompat(suggestions) { s ->
                    Box(
                        Modifier
                            .padding(end = 8.dp, bottom = 8.dp)
                            .clip(RoundedCornerShape(percent = 50))
                            .background(K.surfaceHi)
                            .clickable { nick = s }
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                    ) { Text(s, color = K.text, fontSize = 12.sp, fontWeight = FontWeight.Bold) }
                }
                // Shows the error from the auth state, which is separate from the availability
                // reason.
                st.error?.let { Spacer(Modifier.height(8.dp)); Text(it, color = K.red, fontSize = 13.sp) }
                Spacer(Modifier.height(16.dp))
                if (st.loading) Box(Modifier.fillMaxWidth().height(54.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = K.primary)
                } else {
                    // The button is only clickable after a positive availability result, and not
                    // while a newer check is still running.
                    GradientButton(
                        "DEVAM ET",
                        Modifier.fillMaxWidth(),
                        enabled = avail == true && !checking,
                        onClick = NicknameSubmitAction(vm, onDone, nickState),
                    )
                }
                if (canGoBack) {
                    TextButton(onClick = onBack, Modifier.fillMaxWidth()) {
                        Text("← Profile Dön", color = K.muted, fontWeight = FontWeight.Bold)
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
            // Shown only when the user's authProvider is exactly "anonymous".
            AnimatedVisibility(visible = me?.authProvider == "anonymous") {
                Text(
                    "Kullanıcı adı sonradan değiştirilemez.",
                    color = K.goldDark, fontSize = 12.sp, textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/** Minimal wrapping row for the suggestion chips. */
@Composable
private fun <T> FlowRowCompat(items: List<T>, content: @Composable (T) -> Unit) {
    // Rows of 3 chips.
    Column {
        // chunked(3) splits the items into rows of up to three, so the six suggestions form two
        // full rows. Any remainder would form a shorter last row.
        items.chunked(3).forEach { row ->
            androidx.compose.foundation.layout.Row { row.forEach { content(it) } }
        }
    }
}
