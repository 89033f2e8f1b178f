package com.valtavex.core.model

import kotlinx.serialization.Serializable

/**
 * Klandan ayrılma isteğinin sonucu: `left` ayrılındığını, `disbanded` klanın
 * dağıtıldığını belirtir.
 */
@Serializable
data class ClanLeaveResult(
    val ok: Boolean = true,
    val left: Boolean = false,
    val disbanded: Boolean = false,
)
