/*
 * Carries one notifications-on flag, serialized under the JSON key notifications_on.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NotifBody(
    @SerialName("notifications_on") val notificationsOn: Boolean
)
