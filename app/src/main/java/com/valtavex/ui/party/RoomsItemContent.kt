/*
 * Draws a call-to-action card inside a lazy list item that invites the user to create a room or
 * join one by code. The two buttons do nothing but set the shared showCreate or showJoin state to
 * true, and whatever owns those states reacts to the change. One config read from view drives the
 * buttons' enabled flag, the warning line and the commission text.
 */
package com.valtavex.ui.party

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtavex.core.model.RoomsView
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.KCard
import com.valtavex.ui.theme.K

/** Oda kur + koda katıl CTA kartı. */
internal class RoomsItemContent(
    private val view: RoomsView,
    private val showCreate: MutableState<Boolean>,
    private val showJoin: MutableState<Boolean>,
) {
    /**
     * As an extension on LazyItemScope, this can only be called from inside a lazy list item's
     * content block.
     */
    @Composable
    fun LazyItemScope.Content() {
        // The description interpolates commissionPercent after a literal %, so a value of 10
        // renders as "%10 komisyon".
        KCard(
            border = K.primary.copy(alpha = 0.5f),
            content = {
                Text("🎪 Arkadaşlarınla yarış", color = K.text, fontSize = 18.sp, fontWeight = FontWeight.Black)
                Text(
                    "Bir oda kur, kodu paylaş. Herkes aynı kelimeleri çözer; en hızlı ve en az denemeyle bulan kazanır. " +
                        "İstersen giriş ücreti koy, ödül havuzu ilk 3'e dağıtılır (%${view.config.commissionPercent} komisyon).",
                    color = K.muted, fontSize = 13.sp, modifier = Modifier.padding(top = 4.dp),
                )
                Spacer(Modifier.height(12.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    // Both buttons use weight(1f), so they split the row's width equally after the
                    // 10dp gap. When config is disabled, the button is disabled and its onClick
                    // does not fire.
                    GradientButton(
                        text = "ODA KUR",
                        brush = K.primaryBrush,
                        enabled = view.config.enabled,
                        modifier = Modifier.weight(1f),
                        onClick = { showCreate.value = true },
                    )
                    // This button shares the create button's enabled flag, so the two are always
                    // enabled or disabled together.
                    GradientButton(
                        text = "KODLA KATIL",
                        brush = K.greenBrush,
                        enabled = view.config.enabled,
                        modifier = Modifier.weight(1f),
                        onClick = { showJoin.value = true },
                    )
                }
                if (!view.config.enabled) {
                    // This line appears only when the config is disabled, which explains why both
                    // buttons above are inactive.
                    Text("Odalar şu an kapalı", color = K.red, fontSize = 12.sp, modifier = Modifier.padding(top = 6.dp))
                }
            },
        )
    }
}
