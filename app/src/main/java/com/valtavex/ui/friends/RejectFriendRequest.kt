/*
 * Binds one friend request to a no-argument callback that rejects its id through the view model.
 */
package com.valtavex.ui.friends

import com.valtavex.core.model.FriendRequest

internal class RejectFriendRequest(
    private val model: FriendsViewModel,
    private val request: FriendRequest
) : () -> Unit {
    override fun invoke() { model.reject(request.id) }
}
