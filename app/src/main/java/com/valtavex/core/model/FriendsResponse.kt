/*
 * Serializable response carrying an ok flag and a list of friends.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class FriendsResponse(
    val ok: Boolean,
    val items: List<Friend>
)
