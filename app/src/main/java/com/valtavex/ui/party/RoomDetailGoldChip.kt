/*
 * Shows the current user's gold in a row chip, showing 0 until a user is loaded.
 */
package com.valtavex.ui.party

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtavex.core.model.User

@Composable
internal fun RowScope.RoomDetailGoldChip(userState: State<User?>) {
    // Reading value during composition makes this chip recompose whenever the user state changes.
    val user = userState.value
    com.valtavex.ui.components.GoldChip(
        gold = user?.gold ?: 0L,
        modifier = Modifier.padding(end = 12.dp)
    )
}
