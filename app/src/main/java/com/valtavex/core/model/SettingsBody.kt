/*
 * JSON settings payload where every field defaults to null, so any subset can be sent; three
 * fields use snake_case keys.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SettingsBody(
    @SerialName("sound_on") val soundOn: Boolean? = null,
    @SerialName("tutorial_done") val tutorialDone: Boolean? = null,
    @SerialName("music_on") val musicOn: Boolean? = null,
    val lang: String? = null,
)
