/*
 * Serializable payload pairing a ClanMsg with an ok flag that defaults to true.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ClanChatSend(val ok: Boolean = true, val message: ClanMsg)
