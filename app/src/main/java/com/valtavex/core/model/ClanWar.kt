/*
 * Serializable war between me and opponent sides; a missing status decodes as running and a
 * missing winner as null.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ClanWar(
    val id: Long,
    val status: String = "running",
    val me: WarSide,
    val opponent: WarSide,
    val winner: Long? = null,
)
