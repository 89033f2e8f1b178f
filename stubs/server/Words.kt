package stubs.server

import java.util.Locale

val TR: Locale = Locale.forLanguageTag("tr")

/** The stand-in's word list: uppercase Turkish words by category (a few dozen per length 4 to 8). */
object Words {
    private val byCategory = mapOf(
        "hayvan" to "KEDİ KUZU İNEK KURT DEVE KEÇİ FARE BOĞA EŞEK ASLAN KÖPEK TAVUK KOYUN KARGA ZEBRA ÖRDEK TİLKİ GEYİK " +
            "BALIK YILAN ŞAHİN PANDA AKREP YUNUS SERÇE HOROZ MANDA DOMUZ KAPLAN MAYMUN TAVŞAN SİNCAP ZÜRAFA KARTAL LEYLEK " +
            "TİMSAH BÜLBÜL KUNDUZ ATMACA PAPAĞAN KELEBEK PENGUEN ÖRÜMCEK KARINCA KANGURU ISTAKOZ GÜVERCİN GERGEDAN",
        "yiyecek" to "ELMA ÜZÜM AYVA ERİK EKMEK ARMUT KİRAZ ÇİLEK KAVUN SOĞAN BİBER HAVUÇ LİMON BÖREK SİMİT ÇORBA PİLAV " +
            "KEBAP KÖFTE MANTI REÇEL SUCUK HELVA LOKUM İNCİR NOHUT KABAK TURŞU PEYNİR KARPUZ YOĞURT ZEYTİN PIRASA SALATA " +
            "DOMATES PATATES BAKLAVA ISPANAK FASULYE BEZELYE MAKARNA PORTAKAL LAHMACUN PASTIRMA MERCİMEK PATLICAN SARIMSAK " +
            "KURABİYE ÇİKOLATA DONDURMA",
        "eşya" to "MASA KAPI SAAT HALI AYNA ŞİŞE KOVA İĞNE ÇİVİ VAZO KALEM KİTAP PERDE TARAK MAKAS TABAK ÇATAL KAŞIK " +
            "BIÇAK ÇANTA DOLAP LAMBA SEPET BAVUL İPLİK DÜĞME FIRÇA SABUN HAVLU KİLİT TEPSİ DEFTER YASTIK YORGAN BARDAK " +
            "GÖZLÜK CÜZDAN KOLTUK SÜZGEÇ TENCERE ŞEMSİYE ANAHTAR TELEFON SÜPÜRGE SANDALYE MERDİVEN",
        "doğa" to "AĞAÇ KAYA VADİ TEPE DOLU PLAJ DERE LALE MEŞE DENİZ ORMAN NEHİR BULUT GÜNEŞ ÇİÇEK ÇAYIR BUZUL ÇINAR " +
            "KAVAK SÖĞÜT YOSUN BAHAR YAĞMUR TOPRAK RÜZGAR YAPRAK ŞELALE YILDIZ ŞİMŞEK KIRAĞI VOLKAN KÖRFEZ KAYNAK MAĞARA " +
            "SÜMBÜL ZAMBAK MANTAR GÖKYÜZÜ PAPATYA MENEKŞE SONBAHAR İLKBAHAR",
        "meslek" to "AŞÇI ŞAİR PİLOT POLİS TERZİ KASAP ŞOFÖR MİMAR YAZAR HAKİM DOKTOR AVUKAT BERBER ÇİFTÇİ BAKKAL GARSON " +
            "RESSAM ECZACI HEMŞİRE FIRINCI BALIKÇI ÖĞRETMEN MÜHENDİS MARANGOZ GAZETECİ",
        "spor" to "KOŞU BOKS GOLF TENİS GÜREŞ YÜZME KAYAK FUTBOL KARATE HENTBOL OKÇULUK SATRANÇ VOLEYBOL BİSİKLET",
    )
    private val hints = mapOf("hayvan" to "Bir hayvan", "yiyecek" to "Yenir içilir bir şey", "eşya" to "Evde bulunan bir eşya",
        "doğa" to "Doğada bulunur", "meslek" to "Bir meslek", "spor" to "Bir spor dalı")

    /** All words with an id (position in the list, from 1), category and a one-line definition. */
    data class W(val id: Long, val word: String, val category: String, val definition: String)

    val all: List<W> = byCategory.flatMap { (c, s) -> s.split(" ").map { c to it } }
        .mapIndexed { i, (c, w) -> W(i + 1L, w, c, hints.getValue(c)) }
    val categories: List<String> = byCategory.keys.toList()

    fun ofLength(n: Int, category: String? = null): List<W> =
        all.filter { it.word.length == n.coerceIn(4, 8) && (category == null || it.category == category) }
            .ifEmpty { all.filter { it.word.length == 5 } }
    fun find(word: String): W? = all.firstOrNull { it.word == word }
    fun pick(n: Int, seed: Int, category: String? = null): W = ofLength(n, category).let { it[Math.floorMod(seed, it.size)] }
    fun pickIn(category: String, seed: Int): W = all.filter { it.category == category }.let { it[Math.floorMod(seed, it.size)] }

    /** Wordle scoring as the app reads it: G right place, Y elsewhere in the word, B miss. */
    fun score(guess: String, word: String): List<String> {
        val res = MutableList(word.length) { "B" }
        val left = HashMap<Char, Int>()
        for (i in word.indices) if (guess.getOrNull(i) == word[i]) res[i] = "G" else left.merge(word[i], 1, Int::plus)
        for (i in word.indices) if (res[i] != "G") {
            val c = guess.getOrNull(i) ?: continue
            val n = left[c] ?: 0
            if (n > 0) { res[i] = "Y"; left[c] = n - 1 }
        }
        return res
    }

    /** Best state per letter over the guesses (G over Y over B). */
    fun keyboard(guesses: List<String>, word: String): MutableMap<String, String> {
        val rank = mapOf("B" to 1, "Y" to 2, "G" to 3)
        val kb = LinkedHashMap<String, String>()
        for (g in guesses) score(g, word).forEachIndexed { i, st ->
            val k = g[i].toString()
            if ((rank[st] ?: 0) > (rank[kb[k]] ?: 0)) kb[k] = st
        }
        return kb
    }
    const val ALPHABET = "ABCÇDEFGĞHIİJKLMNOÖPRSŞTUÜVYZ"
    const val VOWELS = "AEIİOÖUÜ"
}
