package com.valtavex.core.data

/**
 * Badge counters for unread mail, messages, friend requests and duel invites; each defaults to 0.
 */
data class Badges(val mail: Int = 0, val messages: Int = 0, val friendRequests: Int = 0, val duelInvites: Int = 0)
