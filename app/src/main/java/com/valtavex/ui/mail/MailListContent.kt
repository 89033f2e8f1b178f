/*
 * Renders a list of mails into a lazy column, one card per mail, with the open mail showing its
 * details beneath its header. A MailListContent object is passed where a LazyListScope lambda is
 * expected. It emits a MailRow for each mail and marks a row expanded when a shared State holds
 * that mail's id. Card clicks go to the view model's open, and the delete button goes to its
 * delete by id, so the view model decides which mail is open.
 */
package com.valtavex.ui.mail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtavex.core.model.Mail
import com.valtavex.core.util.Turkish
import com.valtavex.ui.components.KCard
import com.valtavex.ui.components.Pill
import com.valtavex.ui.theme.K

// Posta listesini LazyColumn ogeleri olarak yerlestirir; acik olan postanin ayrintisi kartin altinda gosterilir.
private class MailListContent(
    private val list: List<Mail>,
    private val vm: MailViewModel,
    private val expanded: State<Long?>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Lazy column keys must be unique, so two mails sharing an id would fail here. A null open
        // id matches no row, so every row stays collapsed.
        lazyColumn.items(
            list, key = { it.id },
        ) { m -> MailRow(m, expanded.value == m.id, vm) }
    }
}

/** One mail card; tapping it expands or collapses it (and marks it read). */
@Composable
internal fun MailRow(m: Mail, expanded: Boolean, vm: MailViewModel) {
            // Any type string other than the four listed gets the envelope icon.
            val icon = when (m.type) {
                "leaderboard" -> "🏆"; "reward" -> "🎁"
                "gm" -> "👑"; "announcement" -> "📢"
                else -> "✉️"
            }
            // A gold border marks a reward not yet claimed.
            KCard(
                modifier = Modifier.fillMaxWidth(),
                border = if (m.hasReward && !m.claimed) K.gold.copy(alpha = 0.6f) else K.line,
                onClick = MailCardOnClick(vm, m),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(icon, fontSize = 26.sp)
                    Spacer(Modifier.width(10.dp))
                    // weight(1f) gives the text column the width left after the icon and pill,
                    // which keeps the pill at the right edge.
                    Column(Modifier.weight(1f)) {
                        // Unread titles use the heavier ExtraBold weight, and read titles use
                        // Bold.
                        Text(
                            m.title, color = K.text,
                            fontWeight = if (m.read) FontWeight.Bold else FontWeight.ExtraBold,
                        )
                        Text(
                            "${m.sender} · ${Turkish.relativeTime(m.createdAt)}",
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                    // Only reward mails get a pill, and its label and colour change once the
                    // reward is claimed.
                    if (m.hasReward) {
                        Pill(
                            if (m.claimed) "Alındı ✓" else "🎁 Ödül",
                            if (m.claimed) K.muted else K.gold,
                        )
                    }
                }
                // This sits inside the card, so the card grows and shrinks with the animation. Its
                // scope is the receiver that MailExpandedContent requires.
                AnimatedVisibility(visible = expanded) {
                    MailExpandedContent(m, vm)
                }
            }
}

/**
 * The click handler is a class that only forwards the mail to vm.open, so expanding, collapsing or
 * marking it read is decided there.
 */
internal class MailCardOnClick(private val vm: MailViewModel, private val m: Mail) : () -> Unit {
    override fun invoke() = vm.open(m)
}

/** The open mail: its text, rewards and claim/close buttons, and a delete button. */
@Composable
private fun AnimatedVisibilityScope.MailExpandedContent(m: Mail, vm: MailViewModel) {
    Column {
        with(MailAnimatedContent(m, vm)) { invoke() }
        // Delete passes only the mail id and sits below the animated content in the same column.
        TextButton({ vm.delete(m.id) }) { Text("🗑 SİL", color = K.red) }
    }
}
