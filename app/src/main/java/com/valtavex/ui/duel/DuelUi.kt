/*
 * Immutable snapshot of the duel screen's state, where the defaults mean still loading with
 * nothing shown yet.
 */
package com.valtavex.ui.duel

import com.valtavex.core.model.Duel

data class DuelUi(
    val loading: Boolean = true,
    val duel: Duel? = null,
    val current: String = "",
    val error: String? = null,
    val toast: String? = null,
    val shakeTick: Int = 0,
    val diceDone: Boolean = false,
    val submitting: Boolean = false,
    val secondsLeft: Int = 0,
    val rematchBusy: Boolean = false,
    val gotoDuel: Long? = null,
    val exitNow: Boolean = false,
)
