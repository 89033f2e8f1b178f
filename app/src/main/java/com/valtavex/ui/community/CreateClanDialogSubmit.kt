/*
 * Gathers the create-clan dialog's five state values into one body and hands it to onCreate when
 * invoked.
 */
package com.valtavex.ui.community

import androidx.compose.runtime.MutableState
import com.valtavex.core.model.ClanCreateBody

internal class CreateClanDialogSubmit(
    private val onCreate: (ClanCreateBody) -> Unit,
    private val name: MutableState<String>,
    private val tag: MutableState<String>,
    private val emoji: MutableState<String>,
    private val desc: MutableState<String>,
    private val open: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        // Arguments are positional, so their order must match the ClanCreateBody constructor. Name
        // and description are trimmed, e.g. "  Wolves " becomes "Wolves"; tag, emoji and open flag
        // pass untrimmed.
        onCreate(
            ClanCreateBody(
                createClanDialogName(name).trim(),
                createClanDialogTag(tag),
                createClanDialogEmoji(emoji),
                createClanDialogDesc(desc).trim(),
                createClanDialogOpen(open),
            )
        )
    }
}
