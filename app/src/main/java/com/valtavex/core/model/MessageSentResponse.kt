/*
 * Serializable pairing of an ok flag with one Message item.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class MessageSentResponse(val ok: Boolean, val item: Message)
