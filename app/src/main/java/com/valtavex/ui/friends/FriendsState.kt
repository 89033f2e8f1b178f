package com.valtavex.ui.friends

import com.valtavex.core.model.DuelInvite
import com.valtavex.core.model.Friend
import com.valtavex.core.model.FriendRequest
import com.valtavex.core.model.SearchUser

/**
 * loading defaults to true, so the first state shows progress before any list or message arrives.
 */
data class FriendsState(
    val loading: Boolean = true,
    val friends: List<Friend> = emptyList(),
    val incoming: List<FriendRequest> = emptyList(),
    val outgoing: List<FriendRequest> = emptyList(),
    val invites: List<DuelInvite> = emptyList(),
    val search: List<SearchUser> = emptyList(),
    val msg: String? = null,
    /** Outcome of a friend request per searched user id, shown in place of the add button. */
    val labels: Map<Long, String> = emptyMap(),
    val tab: Int = 0,
)
