/*
 * Renders a bar for the theme held in previewing, with its emoji and name and a button whose label
 * and brush depend on whether the theme is owned. Pressing the button clears confirm and calls
 * vm.themes.select directly in the given scope, with no dialog in between. The outcome is reported
 * through the toast state, and success also plays the coin sound and refreshes the user.
 */
package com.valtavex.ui.progression

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtavex.core.audio.Sfx
import com.valtavex.core.model.ThemeItem
import com.valtavex.core.network.toUserMessage
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.theme.K

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ThemeRow(previewing: MutableState<ThemeItem?>, scope: CoroutineScope, vm: ProgressionViewModel, toast: MutableState<String?>, confirm: MutableState<ThemeItem?>) {
    // Nothing is shown while no theme is being previewed
    val t = previewing.value ?: return
    // confirm is handled by parent composable's dialog
    Row(
        Modifier.fillMaxWidth().padding(16.dp)
            .clip(RoundedCornerShape(20.dp)).background(K.surfaceHi).border(1.dp, K.line, RoundedCornerShape(20.dp)).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the text take the width left beside the fixed 150 dp button.
        Column(Modifier.weight(1f)) {
            Text("${t.emoji} ${t.name}", fontWeight = FontWeight.Black, color = K.text)
            // Owned themes get an apply hint, while others show the price; for example, a price of
            // 200 yields "200 altınla kalıcı olarak aç".
            Text(if (t.owned) "Bu temayı uygula" else "${t.price} altınla kalıcı olarak aç", color = K.muted, fontSize = 11.sp)
        }
        GradientButton(
            if (t.owned) "UYGULA" else "AÇ  ${t.price} 🪙",
            modifier = Modifier.width(150.dp),
            brush = if (t.owned) K.primaryBrush else K.goldBrush,
            height = 44.dp,
        ) {
            confirm.value = null
            scope.launch {
                // Matches selectTheme: the toast shows the success text or, on failure, the
                // message from toUserMessage.
                vm.themes.select(t).onSuccess { vm.sound.play(Sfx.COIN); toast.value = "Tema açıldı ve uygulandı ✨"; vm.users.refresh() }
                    .onFailure { toast.value = it.toUserMessage() }
            }
        }
    }
}
