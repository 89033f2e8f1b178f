/*
 * Composable holder whose invoke reads userState and shows the user's gold in a GoldChip, or 0
 * when the user is null.
 */
package com.valtavex.ui.community

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.valtavex.core.model.User
import com.valtavex.ui.components.GoldChip

internal class ClanScreenGoldChip(private val userState: State<User?>) {
    @Composable
    fun invoke(topBar: RowScope) {
        GoldChip(userState.value?.gold ?: 0L)
    }
}
