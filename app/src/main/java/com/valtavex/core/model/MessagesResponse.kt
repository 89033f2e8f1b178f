/*
 * Serializable pairing of an ok flag with a Message list.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class MessagesResponse(val ok: Boolean, val items: List<Message>)
