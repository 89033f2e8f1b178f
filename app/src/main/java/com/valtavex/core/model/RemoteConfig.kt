package com.valtavex.core.model

import kotlinx.serialization.Serializable

// ─── Config Root ─────────────────────────────────────────────────────────────
@Serializable
data class RemoteConfig(
    val version: Int = 1,
    val theme: RemoteTheme = RemoteTheme(),
    val home: RemoteHome = RemoteHome(),
    val effects: RemoteEffects = RemoteEffects(),
    val features: RemoteFeatures = RemoteFeatures(),
    val music: RemoteMusic = RemoteMusic(),
    val strings: Map<String, String> = emptyMap()
)
