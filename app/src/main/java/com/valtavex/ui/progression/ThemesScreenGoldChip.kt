/*
 * Shows the current user's gold balance as a chip inside a row, taking the user from a Compose
 * state holder.
 */
package com.valtavex.ui.progression

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.valtavex.core.model.User
import com.valtavex.ui.components.GoldChip

internal class ThemesScreenGoldChip(private val userState: State<User?>) : @Composable (RowScope) -> Unit {
    @Composable
        override fun invoke(scope: RowScope) {
            // Reading the state inside this composable makes the chip recompose whenever the user
            // changes.
            val u = userState.value
            // A null user shows 0 gold rather than removing the chip.
            GoldChip(u?.gold ?: 0L)
        }
}
