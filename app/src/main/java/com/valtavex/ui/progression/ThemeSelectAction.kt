package com.valtavex.ui.progression

import androidx.compose.runtime.MutableState

import com.valtavex.core.audio.Sfx
import com.valtavex.core.model.ThemeItem
import com.valtavex.core.network.toUserMessage

// Selects the theme; on success plays the coin sound, shows a toast and refreshes the user
internal suspend fun selectTheme(vm: ProgressionViewModel, tt: ThemeItem, toast: MutableState<String?>) {
    // On failure only the toast changes. No sound plays and users are not refreshed.
    vm.themes.select(tt).onSuccess { vm.sound.play(Sfx.COIN); toast.value = "Tema açıldı ve uygulandı ✨"; vm.users.refresh() }
        .onFailure { toast.value = it.toUserMessage() }
}
