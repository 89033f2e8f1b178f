/*
 * Zero-argument callback that sets the shared pick flag to false and then calls onFriends, in that
 * order.
 */
package com.valtavex.ui.social

import androidx.compose.runtime.MutableState

internal class ChallengesFriendsAction(
    private val onFriends: () -> Unit,
    private val pick: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        pick.value = false
        onFriends()
    }
}
