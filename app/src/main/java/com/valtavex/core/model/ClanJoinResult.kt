package com.valtavex.core.model

import kotlinx.serialization.Serializable

/**
 * Klana katılma isteğinin sonucu: `joined` üye olunduğunu, `requested` isteğin
 * kaydedildiğini belirtir.
 */
@Serializable
data class ClanJoinResult(
    val ok: Boolean = true,
    val joined: Boolean = false,
    val requested: Boolean = false,
)
