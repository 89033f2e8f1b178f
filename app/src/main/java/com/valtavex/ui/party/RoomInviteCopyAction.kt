package com.valtavex.ui.party

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.valtavex.core.model.Room

/** clip ve room yakalayan, davet metnini panoya kopyalayan tıklayıcı. */
internal fun RoomInviteCopyAction(clip: ClipboardManager, room: Room): () -> Unit =
    { clip.setText(AnnotatedString("Kelime Savaşları odama katıl! Kod: ${room.code}")) }
