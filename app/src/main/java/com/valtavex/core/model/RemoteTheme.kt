package com.valtavex.core.model

import kotlinx.serialization.Serializable

/**
 * Sunucudan gelen tema renkleri. Alan adları sunucu JSON ile eşleşir.
 */
@Serializable
data class RemoteTheme(
    val primary: String = "#7C5CFF",
    val accent: String = "#22D3EE",
    val gold: String = "#FFC533",
    val bg: String = "#0B0F2A"
)
