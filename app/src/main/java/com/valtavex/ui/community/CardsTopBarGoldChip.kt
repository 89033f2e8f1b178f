/*
 * Shows the current user's gold in a top bar row, reading the user state at composition.
 */
package com.valtavex.ui.community

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.valtavex.core.model.User
import com.valtavex.ui.components.GoldChip

internal class CardsTopBarGoldChip(private val userState: State<User?>) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // A null user shows 0 gold.
        GoldChip(gold = userState.value?.gold ?: 0L)
    }
}
