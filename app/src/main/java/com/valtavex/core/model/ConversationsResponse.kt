/*
 * Decodes a response holding an ok flag and its Conversation items, both required.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ConversationsResponse(
    val ok: Boolean,
    val items: List<Conversation>,
)
