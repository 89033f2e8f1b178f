package com.valtavex.ui.growth

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.ReferralView
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.theme.K

@Composable
private fun ReferralItem(view: ReferralView, clip: ClipboardManager, vm: GrowthViewModel, ctx: Context) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp))
            .background(Brush.linearGradient(listOf(Color(0xFFEC4899), Color(0xFF7C3AED)))).padding(18.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("🎁", fontSize = 40.sp)
        Text("Davet kodun", color = Color.White.copy(alpha = .8f), fontSize = 12.sp, fontWeight = FontWeight.Bold)
        Text(view.code, color = Color.White, fontSize = 38.sp, fontWeight = FontWeight.Black, letterSpacing = 6.sp)
        Spacer(Modifier.height(10.dp))
        // The joker suffix is added only when the inviter reward has jokers, so a gold-only reward
        // ends right after the coin emoji. Entries follow the map's iteration order. For example,
        // with invitee gold 100, level 5, inviter gold 200 and one joker entry of count 2, the
        // sentence reads "...100 🪙 alır; 5. bölüme ulaşınca SEN 200 🪙 + <label>×2 kazanırsın."
        Text(
            "Arkadaşın kodunu girince ${view.invitee.gold} 🪙 alır; ${view.levelRequired}. bölüme ulaşınca SEN ${view.inviter.gold} 🪙${
                if (view.inviter.jokers.isNotEmpty()) " + ${view.inviter.jokers.entries.joinToString(" ") { jk(it.key) + "×" + it.value }}" else ""
            } kazanırsın.",
            color = Color.White, fontSize = 12.sp, textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(14.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            GradientButton("KOPYALA", Modifier.weight(1f), Brush.linearGradient(listOf(Color.White.copy(0.25f), Color.White.copy(0.15f))),
                onClick = { clip.setText(AnnotatedString(view.code)); vm.toast("Kod kopyalandı") }, height = 44.dp)
            GradientButton("PAYLAŞ  📤", Modifier.weight(1f), K.goldBrush,
                onClick = {
                    val i = Intent(Intent.ACTION_SEND).apply { type = "text/plain"; putExtra(Intent.EXTRA_TEXT, view.shareText) }
                    ctx.startActivity(Intent.createChooser(i, "Davet gönder"))
                }, height = 44.dp)
        }
    }
}
