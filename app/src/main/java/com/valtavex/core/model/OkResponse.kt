package com.valtavex.core.model

import kotlinx.serialization.Serializable

/** Basit onay yanıtı */
@Serializable
data class OkResponse(
    val ok: Boolean,
    val accepted: Boolean? = null
)
