package com.valtavex.core.model

import kotlinx.serialization.Serializable

/** Mailbox listing. */
@Serializable
data class MailResponse(
    val ok: Boolean = true,
    val items: List<Mail> = emptyList(),
)
