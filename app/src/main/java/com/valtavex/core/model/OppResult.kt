package com.valtavex.core.model

import kotlinx.serialization.Serializable

/** Rakip oyuncunun sonucu */
@Serializable
data class OppResult(
    val result: List<String>
)
