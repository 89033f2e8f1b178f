/*
 * Builds the sign-in screen and the styled parts it is made of. AuthScreen collects the view
 * model's auth state and config with lifecycle awareness, keeps the chosen mode and the typed
 * values in saveable state, and hands those state holders to AuthModeContent inside an
 * AnimatedContent, so the shown form can both read and change them. When the view model reports
 * done, onDone runs; each mode change clears the view model's error, and Back returns to the
 * welcome mode. ProviderButton, GoogleG, Tab and Field are reusable styled pieces for buttons,
 * tabs and text inputs.
 */
package com.valtavex.ui.auth

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.R
import com.valtavex.ui.components.AppButton
import com.valtavex.ui.components.LetterTile
import com.valtavex.ui.components.Screen
import com.valtavex.ui.theme.K

@Composable
fun AuthScreen(onDone: () -> Unit, vm: AuthViewModel = hiltViewModel()) {
    // The State object itself is kept, besides the delegated value below, because it is passed
    // down whole, so AuthModeContent reads the latest value when it recomposes.
    val authState = vm.s.collectAsStateWithLifecycle()
    val uiState by authState
    val cfg by vm.config.collectAsStateWithLifecycle()
    // Only the auth part of the config reaches the forms; it is re-read on every config emission.
    val auth = cfg.auth
    val ctx = LocalContext.current

    // The mode and the typed values survive rotation and activity recreation. username and password are shared
    // by both forms, so switching between login and register keeps them.
    val modeState = rememberSaveable { mutableStateOf(Mode.WELCOME) }
    var mode by modeState
    val username = rememberSaveable { mutableStateOf("") }
    val password = rememberSaveable { mutableStateOf("") }
    val confirm = rememberSaveable { mutableStateOf("") }

    // Keyed on done, so it reruns only when done flips; if done is already true on first
    // composition, onDone fires right away.
    LaunchedEffect(uiState.done) { if (uiState.done) onDone() }
    // This also runs on first composition, so a stale error from an earlier visit is cleared on
    // entry, not only on switches.
    LaunchedEffect(mode) { vm.clearError() }
    // Disabled on WELCOME, so Back there is not consumed here and falls through to the normal back
    // handling.
    BackHandler(enabled = mode != Mode.WELCOME) { mode = Mode.WELCOME }

    Screen {
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(36.dp))
            Image(
                painter = painterResource(R.drawable.app_logo),
                contentDescription = "Kelime Savaşları",
                modifier = Modifier
                    .size(104.dp)
                    .clip(RoundedCornerShape(26.dp)),
            )
            Spacer(Modifier.height(12.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Each pair is a letter and a style code for LetterTile; the delay grows by 120 ms
                // per tile, so the sixth tile (idx 5) starts at 600 ms, giving a staggered reveal.
                listOf("K" to "G", "E" to "Y", "L" to "G", "İ" to "B", "M" to "G", "E" to "Y").forEachIndexed { idx, (l, st) ->
                    LetterTile(l, st, 36.dp, delayMs = idx * 120)
                }
            }
            Spacer(Modifier.height(10.dp))
            Text(
                "KELİME SAVAŞLARI",
                color = K.text,
                fontSize = 24.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 2.sp
            )
            Text("500 bölüm · Günün kelimesi · Bahisli düello", color = K.muted, fontSize = 13.sp)
            Spacer(Modifier.height(26.dp))

            // The lambda's m is the mode that content belongs to, so while fading, the outgoing
            // form still draws its old mode; the holders, not values, are passed so a form can set
            // the mode or edit fields.
            AnimatedContent(targetState = modeState.value, transitionSpec = { fadeIn() togetherWith fadeOut() }, label = "auth") { m ->
                AuthModeContent(m, auth, modeState, username, password, confirm, authState, vm, ctx)
            }
            Spacer(Modifier.height(18.dp))
            Text(
                "🎁 Yeni hesaba 100 altın + 5 joker hediye!",
                color = K.gold,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(10.dp))
            Text(
                "Devam ederek oyun kurallarını kabul etmiş olursun.",
                color = K.muted.copy(alpha = 0.7f),
                fontSize = 10.sp
            )
            Spacer(Modifier.height(24.dp))
        }
    }
}

// Sosyal giris butonlari icin ortak gorsel sablon.
@Composable
internal fun ProviderButton(
    text: String,
    busy: Boolean,
    enabled: Boolean,
    bg: Color,
    fg: Color,
    border: Color? = null,
    icon: @Composable () -> Unit,
    onClick: () -> Unit,
) {
    // Clip comes before background so the fill takes the rounded 14dp shape.
    val base = Modifier
        .fillMaxWidth()
        .height(52.dp)
        .clip(RoundedCornerShape(14.dp))
        .background(bg)
    // The border uses the same 14dp shape so it follows the clipped outline; with no border color
    // the base modifier is used unchanged.
    val withBorder = if (border != null) base.border(1.dp, border, RoundedCornerShape(14.dp)) else base
    // clickable sits before padding, so the whole 52dp area, padding included, takes taps, and the
    // ripple stays inside the clip.
    Row(
        withBorder
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Sol ikon yuvasi — sabit genislik, label ortali kalsin
        Box(Modifier.size(24.dp), contentAlignment = Alignment.Center) {
            // busy only swaps the icon for an 18dp spinner inside the 24dp slot; taps are governed
            // by enabled alone, so callers pass both.
            if (busy) CircularProgressIndicator(
                Modifier.size(18.dp), color = fg, strokeWidth = 2.dp
            ) else icon()
        }
        // The 24dp slot plus this 12dp gap is 36dp on the left, which the trailing 36dp spacer
        // mirrors so the weighted label is centered across the full button.
        Spacer(Modifier.width(12.dp))
        Text(
            text,
            color = fg,
            fontWeight = FontWeight.Bold,
            fontSize = 15.sp,
            textAlign = androidx.compose.ui.text.style.TextAlign.Center,
            modifier = Modifier.weight(1f)
        )
        // Text'i optik olarak ortalamak icin sag tarafa 36dp bosluk
        Spacer(Modifier.width(36.dp))
    }
}

// Google "G" logosu, Canvas ile cizilir.
@Composable
fun GoogleG(size: Dp = 20.dp) {
    androidx.compose.foundation.Canvas(Modifier.size(size)) {
        // The stroke is 20% of the smaller side, so at the default 20dp it is 4dp wide.
        val stroke = this.size.minDimension * 0.2f
        // Arcs are inset by half the stroke on each side, because a stroke is centered on its
        // path; at 20dp the arc box is 16dp at offset 2dp, keeping the stroke inside the canvas.
        val arcTopLeft = Offset(stroke / 2, stroke / 2)
        val arcSize = Size(this.size.width - stroke, this.size.height - stroke)
        val style = Stroke(width = stroke)
        // Angles start at three o'clock and grow clockwise, so this arc covers -150° to -40°
        // across the top; the four arcs leave only -40° to 0° open on the upper right.
        drawArc(color = Color(0xFFEA4335), startAngle = -150f, sweepAngle = 110f, useCenter = false, topLeft = arcTopLeft, size = arcSize, style = style)
        drawArc(color = Color(0xFFFBBC05), startAngle = 150f, sweepAngle = 60f, useCenter = false, topLeft = arcTopLeft, size = arcSize, style = style)
        // Covers 30° to 150°, the bottom; with the arc before it (150° to 210°) and after it (0°
        // to 30°) the ring is closed everywhere except the upper-right gap.
        drawArc(color = Color(0xFF34A853), startAngle = 30f, sweepAngle = 120f, useCenter = false, topLeft = arcTopLeft, size = arcSize, style = style)
        drawArc(color = Color(0xFF4285F4), startAngle = 0f, sweepAngle = 30f, useCenter = false, topLeft = arcTopLeft, size = arcSize, style = style)
        // Ortadaki yatay mavi cubuk
        drawLine(
            color = Color(0xFF4285F4),
            start = Offset(center.x, center.y),
            end = Offset(this.size.width - stroke / 2, center.y),
            strokeWidth = stroke
        )
    }
}

@Composable
internal fun Tab(text: String, active: Boolean, modifier: Modifier, onClick: () -> Unit) {
    // Clip is applied before background so the active fill has rounded 10dp corners; inactive tabs
    // stay transparent.
    TextButton(
        onClick,
        modifier
            .clip(RoundedCornerShape(10.dp))
            .background(if (active) K.primary else Color.Transparent)
    ) {
        // Active tabs use white text on the primary fill; inactive ones use the muted color on the
        // transparent background.
        Text(text, color = if (active) Color.White else K.muted, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun Field(
    v: String,
    on: (String) -> Unit,
    label: String,
    type: KeyboardType = KeyboardType.Text,
    password: Boolean = false,
    supporting: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
) {
    // A single-line outlined field; password masks the shown text only, while v keeps the raw
    // value, and isError switches the border and label to K.red.
    OutlinedTextField(v, on, label = { Text(label) }, supportingText = supporting,
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        isError = isError,
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = type),
        shape = RoundedCornerShape(12.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = K.text, unfocusedTextColor = K.text,
            focusedBorderColor = K.primary, unfocusedBorderColor = K.line,
            errorBorderColor = K.red,
            focusedLabelColor = K.primary, unfocusedLabelColor = K.muted,
            errorLabelColor = K.red,
            cursorColor = K.primary
        ))
}
