package com.valtavex.ui.party

/** vm ve roomId yakalayan, odayı yeniden yükleyen tıklayıcı. */
internal fun RoomReloadAction(vm: PartyViewModel, roomId: Long): () -> Unit = { vm.loadRoom(roomId) }
