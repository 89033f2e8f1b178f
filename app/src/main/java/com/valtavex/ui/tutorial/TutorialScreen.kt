package com.valtavex.ui.tutorial

import com.valtavex.core.model.Guess

// ─── script ───────────────────────────────────────────────────────────────────

private const val SECRET = "ELMA"
private const val LEN = 4

private val SCRIPT = listOf(
    Step("Merhaba! Ben rehberinim. 4 harfli gizli bir kelime var. Birlikte bulalım. 👇 DEVAM'a bas.", Act.Next, "👋"),
    Step("Önce bir deneme yapalım. Klavyede parlayan K harfine bas.", Act.Type("K"), "⌨️"),
    Step("Süper! Şimdi A harfine bas.", Act.Type("A")),
    Step("Devam: L harfi.", Act.Type("L")),
    Step("Son harf: E.", Act.Type("E")),
    Step("KALE yazdın. Şimdi yeşil TAHMİN ET tuşuna bas ve renklere bak.", Act.Enter, "🎯"),
    Step("🟩 L yeşil: doğru harf, doğru yer.\n🟨 A ve E sarı: harfler kelimede var ama yerleri yanlış.\n⬛ K siyah: kelimede yok, klavyede söndü.", Act.Next, "🎨"),
    Step("Takılırsan joker kullan. Parlayan 💡 İPUCU tuşuna bas.", Act.Hint, "💡"),
    Step("İpucu bir meyve diyor… Sarı harfler A ve E, yeşil L 3. sırada. Cevap ELMA! Sıra sende: E harfine bas.", Act.Type("E"), "🍎"),
    Step("Şimdi L.", Act.Type("L")),
    Step("Sonra M.", Act.Type("M")),
    Step("Ve A.", Act.Type("A")),
    Step("ELMA hazır! TAHMİN ET'e bas.", Act.Enter, "🏆"),
    Step("Tebrikler, kelimeyi buldun! 🎉\nGerçek oyunda 5 hakkın var, her bölümde altın ve XP kazanırsın. Hazırsan başlayalım!", Act.Next, "🎉")
)

// ─── helpers ──────────────────────────────────────────────────────────────────

/** Rates each letter: "G" right letter in the right place, "Y" letter elsewhere in the word, "B" absent. */
private fun evaluate(secret: String, guess: String): List<String> {
    val s = secret.toList(); val g = guess.toList()
    val res = MutableList(g.size) { "B" }; val remaining = HashMap<Char, Int>()
    // The first pass marks exact matches and counts only the unmatched secret letters, so a letter
    // already shown green can't also turn another copy yellow. Indexing the guess by the secret's
    // indices assumes both words have the same length.
    for (i in s.indices) { if (g[i] == s[i]) res[i] = "G" else remaining[s[i]] = (remaining[s[i]] ?: 0) + 1 }
    for (i in g.indices) {
        if (res[i] == "G") continue
        val left = remaining[g[i]] ?: 0
        // Each yellow uses up one remaining copy. For example, secret ELMA and guess EEEE give G B
        // B B, because the secret has only one E.
        if (left > 0) { res[i] = "Y"; remaining[g[i]] = left - 1 }
    }
    return res
}

/** Keeps the best rating seen for each letter across all guesses (G over Y over B). */
private fun keyboardState(guesses: List<Guess>): Map<String, String> {
    val rank = mapOf("B" to 1, "Y" to 2, "G" to 3)
    val st = HashMap<String, String>()
    for (g in guesses) {
        for ((i, ch) in g.guess.withIndex()) {
            val r = g.result[i]
            val k = ch.toString()
            // An unseen letter ranks 0, so any known rating replaces it. A rating string other
            // than G, Y or B also ranks 0 and is never stored.
            val cur = st[k]?.let { rank[it] } ?: 0
            if ((rank[r] ?: 0) > cur) st[k] = r
        }
    }
    return st
}
