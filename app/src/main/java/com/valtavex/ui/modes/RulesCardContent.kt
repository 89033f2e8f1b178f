/*
 * Fills a column with a rules heading, a small gap, and one bulleted line per rule for the given
 * mode. The mode string picks a fixed list of rules. Only the fallback list reads from def,
 * putting its attempts value into the text.
 */
package com.valtavex.ui.modes

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.ModeDef
import com.valtavex.ui.theme.K

internal class RulesCardContent(
    private val mode: String,
    private val def: ModeDef,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        Text("Kurallar", color = K.text, fontWeight = FontWeight.ExtraBold)
        Spacer(Modifier.height(6.dp))
        // Matching is exact and case-sensitive, so any string other than "category", "timed" or
        // "marathon" gets the last list; for example "Timed" or an empty mode would show the
        // attempts rule.
        val rules = when (mode) {
            "category" -> listOf(
                "Bir kategori seç, sadece o kategoriden kelime gelir.",
                "Kategori bilgisi büyük avantaj — ödül biraz daha düşüktür.",
                "İstediğin kadar oyna, can harcamaz.",
            )
            "timed" -> listOf(
                "Süre başlar başlamaz kelimeyi bulmaya çalış.",
                "Kalan her 10 saniye için bonus altın kazanırsın.",
                "Süre bitince kelime kaybedilmiş sayılır.",
                "Can harcamaz.",
            )
            "marathon" -> listOf(
                "Kelimeleri arka arkaya çöz, her doğru kelime seriye +1.",
                "İlk bilemediğin kelimede seri biter; kazandığın altın sende kalır.",
                "Her 5 kelimede bir seri bonusu altın!",
                "Jokerler ve reklam canlandırma bu modda da geçerli.",
            )
            else -> listOf(
                "7 harf ve üzeri zor kelimeler.",
                "1 fazladan deneme hakkın var (${def.attempts}).",
                "Ödüller normal bölümlerin 3–4 katı.",
                "Can harcamaz.",
            )
        }
        // Rules appear in list order, each prefixed by a bullet and two spaces, with 2dp of
        // vertical padding apiece.
        rules.forEach { Text("•  $it", color = K.muted, fontSize = 13.sp,
            modifier = Modifier.padding(vertical = 2.dp)) }
    }
}
