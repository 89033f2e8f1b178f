/*
 * Makes lazy list keys for history items: id 7 becomes "h7".
 */
package com.valtavex.ui.party

import com.valtavex.core.model.RoomHistoryItem

internal object RoomHistoryKey : (RoomHistoryItem) -> String { override fun invoke(h: RoomHistoryItem) = "h${h.id}" }
