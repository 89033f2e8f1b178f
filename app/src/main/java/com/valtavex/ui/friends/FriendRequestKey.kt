/*
 * Builds an item key for a friend request by prefixing its id with "i".
 */
package com.valtavex.ui.friends

import com.valtavex.core.model.FriendRequest

private object FriendRequestKey : (FriendRequest) -> Any {
    override fun invoke(it: FriendRequest) = "i" + it.id
}
