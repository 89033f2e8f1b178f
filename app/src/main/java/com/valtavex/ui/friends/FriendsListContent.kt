/*
 * Turns the search results in the shared FriendsState into rows of a lazy list, as a function that
 * is applied to a LazyListScope. Each row reads state.value when it composes, and marks a user as
 * already added if their id matches a friend's id or an outgoing request's userId. Tapping a row
 * passes the user's id to onProfile, and the add button passes it to vm.add.
 */
package com.valtavex.ui.friends

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtavex.ui.components.Avatar
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.Pill
import com.valtavex.ui.theme.K

// Search result rows; users already befriended or requested show a pill instead of the add button.
private class FriendsListContent(
    private val state: State<FriendsState>,
    private val onProfile: (Long) -> Unit,
    private val vm: FriendsViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Rows are keyed by user id, so a row's composition stays with its user when the results
        // change order; the lazy list requires these ids to be unique.
        scope.items(
            items = state.value.search,
            key = { it.id },
        ) { u ->
            val already = state.value.friends.any { it.id == u.id } ||
                state.value.outgoing.any { it.userId == u.id }
            // The click lambda is remembered against onProfile and u, so the same instance is
            // reused until either one changes.
            Row(
                Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(K.surface)
                    .clickable(onClick = remember(onProfile, u) { { onProfile(u.id) } })
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Avatar(name = u.username, size = 38.dp)
                Spacer(Modifier.width(10.dp))
                // Weight 1f gives the name and score column the leftover width, which pushes the
                // pill or button to the row's right edge.
                Column(Modifier.weight(1f)) {
                    Text(u.username, color = K.text, fontWeight = FontWeight.Bold)
                    Text("Level ${u.level} · ${u.score} puan", style = MaterialTheme.typography.labelSmall)
                }
                // After vm.add, the button stays until the user appears in friends or outgoing;
                // then it becomes the pill.
                if (already) Pill("Eklendi", K.muted)
                else GradientButton("+ Ekle", onClick = { vm.add(u.id) },
                    modifier = Modifier.width(80.dp), height = 34.dp)
            }
        }
    }
}
