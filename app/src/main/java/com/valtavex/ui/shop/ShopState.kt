/*
 * Immutable snapshot of the shop screen's data, holding the items, owned counts, catalog, prices
 * and status flags.
 */
package com.valtavex.ui.shop

import com.valtavex.core.model.CatalogResponse
import com.valtavex.core.model.JokerDef

/**
 * The defaults describe the first screen: loading is true, billing is not ready, nothing is owned
 * or being bought, and celebrate is 0.
 */
data class ShopState(
    val loading: Boolean = true,
    val items: List<JokerDef> = emptyList(),
    val owned: Map<String, Int> = emptyMap(),
    val catalog: CatalogResponse? = null,
    val prices: Map<String, String> = emptyMap(),
    val billingReady: Boolean = false,
    val msg: String? = null,
    val error: String? = null,
    val buying: String? = null,
    val adBusy: Boolean = false,
    val celebrate: Int = 0,
)
