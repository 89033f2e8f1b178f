/*
 * Asks the player to confirm unlocking a theme for its gold price. On confirmation, it runs
 * selectTheme in the caller's coroutine scope. Every exit path (outside tap, cancel and confirm)
 * sets the shared confirm state to null.
 */
package com.valtavex.ui.progression

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight

import com.valtavex.core.model.ThemeItem
import com.valtavex.ui.theme.K

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ThemeConfirmDialog(t: ThemeItem, scope: CoroutineScope, vm: ProgressionViewModel, toast: MutableState<String?>, confirm: MutableState<ThemeItem?>) {
    // The confirm state is cleared before the launch, so the dialog state is reset whether or not
    // the theme request later succeeds. The request's outcome reaches the user only through the
    // toast state.
    AlertDialog(
        onDismissRequest = { confirm.value = null },
        title = { Text("Temayı aç", fontWeight = FontWeight.Black, color = K.text) },
        text = { Text("\"${t.name}\" temasını **${t.price}🪙** karşılığında kalıcı olarak açmak istediğinden emin misin? Altın geri alınmaz.", color = K.muted) },
        confirmButton = {
            TextButton(onClick = {
                confirm.value = null
                scope.launch {
                    // The coroutine runs in the caller's scope, so the request continues after the
                    // dialog is gone.
                    selectTheme(vm, t, toast)
                }
            }) { Text("AÇ  ${t.price} 🪙", color = K.gold, fontWeight = FontWeight.Black) }
        },
        dismissButton = { TextButton({ confirm.value = null }) { Text("Vazgeç") } },
        containerColor = K.surface,
    )
}
