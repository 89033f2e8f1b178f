/*
 * Decodes a response of item definitions; an absent owned map becomes empty.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class JokersResponse(
    val ok: Boolean,
    val items: List<JokerDef>,
    val owned: Map<String, Int> = emptyMap(),
)
