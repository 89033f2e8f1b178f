package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * VIP durumu + abonelik ayarları.
 */
@Serializable
data class VipView(
    val ok: Boolean = true,
    val enabled: Boolean = true,
    val active: Boolean = false,
    val until: String? = null,
    val sku: String? = null,
    val price: Double = 0.0,
    @SerialName("period_days") val periodDays: Int = 30,
    val benefits: VipBenefits = VipBenefits(),
    /** Günlük talep yapılabilir mi. */
    @SerialName("daily_claimable") val dailyClaimable: Boolean = false,
)
