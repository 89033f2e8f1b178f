package com.valtavex.ui.party

import kotlinx.coroutines.flow.update

/** loadRooms — odaları çek (silent değilse yükleniyor göstergesi açılır) */
internal suspend fun PartyViewModel.loadRoomsList(silent: Boolean) {
    // Silent refreshes keep the current list visible; success clears loading either way.
    if (!silent) _ui.update { it.copy(loading = true) }
    runCatching { api.rooms() }
        .onSuccess { v -> _ui.update { it.copy(loading = false, rooms = v) } }
        .onFailure { fail(it) }
}
