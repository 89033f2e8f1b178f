/*
 * Immutable state for the social screens. Updates replace it with copy, as PricesCollector does
 * when it merges newly emitted prices.
 */
package com.valtavex.ui.social

import com.valtavex.core.model.ChallengesResponse
import com.valtavex.core.model.CosmeticsResponse
import com.valtavex.core.model.Friend
import com.valtavex.core.model.TournamentDetail
import com.valtavex.core.model.TournamentsResponse
import com.valtavex.core.model.VipView

/**
 * Every field has a default, so SocialUi() is a valid empty starting state with celebrate at zero.
 */
data class SocialUi(
    val tournaments: TournamentsResponse? = null,
    val detail: TournamentDetail? = null,
    val challenges: ChallengesResponse? = null,
    val friends: List<Friend> = emptyList(),
    val cosmetics: CosmeticsResponse? = null,
    val vip: VipView? = null,
    val prices: Map<String, String> = emptyMap(),
    val busy: String? = null,
    val toast: String? = null,
    val celebrate: Int = 0,
)
