/*
 * Serializable list of clan requests; when ok or items are missing, they decode as true and an
 * empty list.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ClanRequests(val ok: Boolean = true, val items: List<ClanRequest> = emptyList())
