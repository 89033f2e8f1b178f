/*
 * Serializable snapshot of a gold store: amount against capacity, opening threshold and flags,
 * purchase SKU and prices, and how often it was opened.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent JSON keys take these defaults, so an empty object decodes to 0 gold of 2000 capacity,
 * needing 500 to open.
 */
@Serializable
data class PiggyView(
    val ok: Boolean = true,
    val enabled: Boolean = true,
    val gold: Int = 0,
    val capacity: Int = 2000,
    @SerialName("min_to_open") val minToOpen: Int = 500,
    val percent: Int = 20,
    @SerialName("can_open") val canOpen: Boolean = false,
    val full: Boolean = false,
    val sku: String? = null,
    val price: Double = 0.0,
    @SerialName("gold_price") val goldPrice: Int = 0,
    @SerialName("opened_count") val openedCount: Int = 0,
)
