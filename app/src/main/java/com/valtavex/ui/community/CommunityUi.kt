/*
 * Holds the community screen's state as one immutable value: clan overview and detail, search
 * results, join requests, chat, event and cards.
 */
package com.valtavex.ui.community

import com.valtavex.core.model.CardType
import com.valtavex.core.model.CardsView
import com.valtavex.core.model.Clan
import com.valtavex.core.model.ClanDetail
import com.valtavex.core.model.ClanMsg
import com.valtavex.core.model.ClanRequest
import com.valtavex.core.model.ClansOverview
import com.valtavex.core.model.EventView

/**
 * Every field has a default, so CommunityUi() with no arguments gives the empty state: null views,
 * empty lists, and celebrate at 0.
 */
data class CommunityUi(
    val overview: ClansOverview? = null,
    val detail: ClanDetail? = null,
    val search: List<Clan> = emptyList(),
    val requests: List<ClanRequest> = emptyList(),
    val chat: List<ClanMsg> = emptyList(),
    val event: EventView? = null,
    val cards: CardsView? = null,
    val got: List<CardType>? = null,
    val busy: String? = null,
    val toast: String? = null,
    val celebrate: Int = 0,
)
