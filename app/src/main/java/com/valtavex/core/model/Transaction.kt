/*
 * Models one decoded transaction; JSON keys balance_after and created_at map to camelCase
 * properties, and note and createdAt may be absent.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Transaction(
    val id: Long,
    val amount: Long,
    @SerialName("balance_after") val balanceAfter: Long,
    val type: String,
    val note: String? = null,
    @SerialName("created_at") val createdAt: String = "",
)
