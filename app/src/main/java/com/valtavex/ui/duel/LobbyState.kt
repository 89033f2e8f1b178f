/*
 * Immutable state of the duel lobby: the chosen bet, search and invite progress, and the invite
 * and history lists, which start empty.
 */
package com.valtavex.ui.duel

import com.valtavex.core.model.DuelConfig
import com.valtavex.core.model.DuelHistoryItem
import com.valtavex.core.model.DuelInvite

data class LobbyState(
    val config: DuelConfig? = null,
    val bet: Int = 100,
    val custom: String = "",
    val searching: Boolean = false,
    val waitingDuelId: Long? = null,
    val error: String? = null,
    val invites: List<DuelInvite> = emptyList(),
    val history: List<DuelHistoryItem> = emptyList(),
    val friendId: Long? = null,
    val friendName: String? = null,
    val invitedId: Long? = null,
)
