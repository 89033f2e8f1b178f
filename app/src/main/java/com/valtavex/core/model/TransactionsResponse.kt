/*
 * Serializable response holding an ok flag and a list of Transaction items.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class TransactionsResponse(
    val ok: Boolean,
    val items: List<Transaction>,
)
