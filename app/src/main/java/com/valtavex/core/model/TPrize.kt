package com.valtavex.core.model

import kotlinx.serialization.Serializable

/** The gold prize for one final tournament rank. */
@Serializable
data class TPrize(
    val rank: Int,
    val gold: Int = 0,
)
