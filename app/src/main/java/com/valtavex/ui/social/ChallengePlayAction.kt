/*
 * Callback that receives a challenge id, sets the shared pick flag to false, then passes the id to
 * onPlay.
 */
package com.valtavex.ui.social

import androidx.compose.runtime.MutableState

internal class ChallengePlayAction(
    private val onPlay: (challengeId: Long) -> Unit,
    private val pick: MutableState<Boolean>,
) : Function1<Long, Unit> {
    override fun invoke(id: Long) {
        // The flag is cleared before onPlay runs, so the state change happens before control
        // leaves this callback.
        pick.value = false
        onPlay(id)
    }
}
