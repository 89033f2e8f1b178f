/*
 * A no-argument click action that writes its fixed emoji string e into the dialog's emoji state.
 */
package com.valtavex.ui.community

import androidx.compose.runtime.MutableState

internal class ClanEmojiPick(
    private val emoji: MutableState<String>,
    private val e: String,
) : () -> Unit {

    override fun invoke() {
        setCreateClanDialogEmoji(emoji, e)
    }
}
