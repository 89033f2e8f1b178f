/*
 * Serializable chat payload; a missing ok decodes as true and missing items as empty.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ClanChat(val ok:Boolean = true, val items:List<ClanMsg> = emptyList())
