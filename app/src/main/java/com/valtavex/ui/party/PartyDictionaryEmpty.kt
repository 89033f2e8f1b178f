/*
 * Shows the dictionary list's empty-state box, with a message chosen from the current UI state.
 */
package com.valtavex.ui.party

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.valtavex.ui.components.EmptyBox

@Composable
fun LazyItemScope.PartyDictionaryEmpty(ui: State<PartyUi>) {
    // The favorites filter wins over a non-blank query, and with neither set the default message
    // appears.
    EmptyBox(
        "🔎",
        if (ui.value.onlyFav) "Favori kelimen yok. Yıldıza dokunarak ekle."
        else if (ui.value.query.isNotBlank()) "Sözlüğünde bu kelime yok (henüz çözmedin)."
        else "Henüz kelime çözmedin. Bölümleri oyna!"
    )
}
