/*
 * Immutable state for the game screen. It holds loading and error flags, an optional session, a
 * current string, flags for submitting, result, revive, ad, no-lives and card overlays, a toast, a
 * shake counter, card counts keyed by string, and card types. The defaults start in loading with
 * no session.
 */
package com.valtavex.ui.game

import com.valtavex.core.model.CardType
import com.valtavex.core.model.GameSession

data class GameUi(
    val loading: Boolean = true,
    val error: String? = null,
    val dailyAlreadyDone: Boolean = false,
    val session: GameSession? = null,
    val current: String = "",
    val submitting: Boolean = false,
    val toast: String? = null,
    val shakeTick: Int = 0,
    val showResult: Boolean = false,
    val cleanedFlash: List<String> = emptyList(),
    val showRevive: Boolean = false,
    val adBusy: Boolean = false,
    val noLives: Boolean = false,
    val cards: Map<String, Int> = emptyMap(),
    val cardTypes: List<CardType> = emptyList(),
    val showCards: Boolean = false,
)
