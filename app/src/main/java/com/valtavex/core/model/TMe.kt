/*
 * Serializable score record in which absent keys decode as zero or null, and final_rank fills
 * finalRank, so a null rank may mean the key was absent.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TMe(
    val score: Int = 0,
    val words: Int = 0,
    val rank: Int? = null,
    @SerialName("final_rank") val finalRank: Int? = null,
    val prize: Int = 0,
)
