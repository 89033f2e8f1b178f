/*
 * Callback that takes a friend, a bet and a message, and asks the view model to create a challenge
 * against that friend's id.
 */
package com.valtavex.ui.social

import androidx.compose.runtime.MutableState
import com.valtavex.core.model.Friend

internal class ChallengeCreateAction(
    private val vm: SocialViewModel,
    private val onPlay: (challengeId: Long) -> Unit,
    private val pick: MutableState<Boolean>,
) : Function3<Friend, Int, String, Unit> {
    override fun invoke(f: Friend, bet: Int, msg: String) {
        // The view model gets a ChallengePlayAction sharing the same onPlay and pick, to call with
        // a challenge id.
        vm.createChallenge(f.id, bet, msg, ChallengePlayAction(onPlay, pick))
    }
}
