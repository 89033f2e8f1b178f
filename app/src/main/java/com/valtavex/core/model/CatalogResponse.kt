/*
 * Holds a decoded catalog reply; only ok is required, while missing ad_gold, iap or items fields
 * decode to their empty defaults.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CatalogResponse(
    val ok: Boolean,
    @SerialName("ad_gold")
    val adGold: AdGoldInfo = AdGoldInfo(),
    val iap: IapInfo = IapInfo(),
    val items: List<ShopItem> = emptyList(),
)
