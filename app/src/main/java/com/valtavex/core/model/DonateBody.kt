package com.valtavex.core.model

import kotlinx.serialization.Serializable

/** İstemcinin hazine bağışı isteği. */
@Serializable
data class DonateBody(val amount: Int)
