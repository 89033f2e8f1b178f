package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A word the player suggested for the dictionary, with its review status. */
@Serializable
data class Suggestion(
    val id: Long,
    val word: String,
    val category: String = "",
    val definition: String = "",
    val status: String = "pending",
    @SerialName("created_at") val createdAt: String = "",
)
