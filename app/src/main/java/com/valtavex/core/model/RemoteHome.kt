/*
 * Serializable home-screen text; snake_case JSON keys map to properties, absent keys take the
 * defaults, and banner stays null.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteHome(
    @SerialName("hero_title")    val heroTitle: String = "Oyna",
    @SerialName("hero_subtitle") val heroSubtitle: String = "Kelimeyi 5 denemede bul",
    val banner: String? = null
)
