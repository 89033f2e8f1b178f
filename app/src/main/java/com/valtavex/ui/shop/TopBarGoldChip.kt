package com.valtavex.ui.shop

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtavex.core.model.User
import com.valtavex.ui.components.GoldChip

/** Üst çubuktaki güncel altın rozeti. */
private fun TopBarGoldChip(userState: State<User?>): @Composable RowScope.() -> Unit = {
    val u by userState
    val gold = u?.gold ?: 0L
    GoldChip(
        gold = gold,
        modifier = Modifier.padding(end = 12.dp),
    )
}
