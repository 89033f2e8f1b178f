/*
 * Holds an ok flag plus four counts decoded from JSON.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent count keys decode as zero.
 */
@Serializable
data class BadgesResponse(
    val ok: Boolean,
    val mail: Int = 0,
    val messages: Int = 0,
    @SerialName("friend_requests") val friendRequests: Int = 0,
    @SerialName("duel_invites")    val duelInvites: Int = 0,
)
