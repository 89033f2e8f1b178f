package com.valtavex.core.model

import kotlinx.serialization.Serializable

/** Avatar/çerçeve/ünvan kataloğu + kullanıcının giydikleri + altın + VIP. */
@Serializable
data class CosmeticsResponse(
    val ok: Boolean = true,
    val avatars: List<CosItem> = emptyList(),
    val frames: List<CosItem> = emptyList(),
    val titles: List<CosItem> = emptyList(),
    val equipped: CosEquipped = CosEquipped(),
    val gold: Long = 0,
    val vip: Boolean = false,
)
