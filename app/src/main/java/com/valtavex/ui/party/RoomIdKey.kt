package com.valtavex.ui.party

import com.valtavex.core.model.Room

// Lazy list key for a room entry
internal object RoomIdKey : (Room) -> Long { override fun invoke(r: Room) = r.id }
