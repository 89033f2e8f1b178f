/*
 * Shows the user's gold in a chip inside a top bar row, reading the user state so the chip
 * recomposes when that user changes.
 */
package com.valtavex.ui.social

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.valtavex.core.model.User
import com.valtavex.ui.components.GoldChip

internal class CosmeticsGoldChip(
    private val user: State<User?>,
) {
    @Composable
    operator fun invoke(topBar: RowScope) {
        // Shows zero gold while the user is null.
        GoldChip(user.value?.gold ?: 0L)
    }
}
