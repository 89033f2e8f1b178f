package com.valtavex.core.model

import kotlinx.serialization.Serializable

/** Dictionary progress for one word length. */
@Serializable
data class DictLen(
    val len: Int,
    val have: Int = 0,
    val total: Int = 0,
)
