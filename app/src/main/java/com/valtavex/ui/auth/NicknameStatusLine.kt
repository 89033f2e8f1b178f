/*
 * Builds a composable that shows one nickname status line, reading the shared state holders each
 * time it recomposes.
 */
package com.valtavex.ui.auth

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp

import com.valtavex.ui.theme.K

/** Renders the status (checking / available / reason / hint) line. */
internal fun NicknameStatusLine(
    min: Int,
    max: Int,
    checking: MutableState<Boolean>,
    available: MutableState<Boolean?>,
    reason: MutableState<String?>
): @Composable () -> Unit = {
    when {
        // The branch order sets priority: a running check hides any earlier result or reason.
        checking.value -> Text("Kontrol ediliyor…", color = K.muted, fontSize = 12.sp)
        // Comparing with true lets both false and null fall through.
        available.value == true -> Text("✅ Müsait!", color = K.green, fontSize = 12.sp)
        // A reason shows only when availability isn't true; otherwise the min–max hint appears.
        reason.value != null -> Text("✖ ${reason.value}", color = K.red, fontSize = 12.sp)
        else -> Text("$min–$max karakter · harf, rakam, _", color = K.muted, fontSize = 12.sp)
    }
}
