/*
 * Serializable response carrying an ok flag plus incoming and outgoing friend requests.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class FriendRequestsResponse(
    val ok: Boolean,
    val incoming: List<FriendRequest>,
    val outgoing: List<FriendRequest>
)
