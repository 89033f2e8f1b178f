/*
 * Serializable list of Clan items; absent fields decode as ok true and an empty list.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable data class ClanList(val ok: Boolean = true, val items: List<Clan> = emptyList())
