package com.valtavex.core.util

import java.time.Instant
import java.util.Locale

/** Turkish letter utilities — Türkçe I/İ rules. */
object Turkish {

    // QWERTY Türkçe layout rows.
    val ROWS: List<List<String>> = listOf(
        "ERTYUIOPĞÜ".map { it.toString() },
        "ASDFGHJKLŞİ".map { it.toString() },
        "ZCVBNMÖÇ".map { it.toString() }
    )

    val ROWS_EN: List<List<String>> = listOf(
        "QWERTYUIOP".map { it.toString() },
        "ASDFGHJKL".map { it.toString() },
        "ZXCVBNM".map { it.toString() }
    )

    /**
     * Any code other than exactly "en" gets the Turkish rows.
     */
    fun rows(lang: String): List<List<String>> = if (lang == "en") ROWS_EN else ROWS

    /** Uppercase with correct Turkish mapping: i→İ, ı→I. */
    fun upper(s: String): String =
        s.replace("i", "İ").replace("ı", "I").uppercase(Locale.forLanguageTag("tr-TR"))

    fun upper(s: String, lang: String): String =
        if (lang == "en") s.uppercase(Locale.ENGLISH) else upper(s)

    /** ISO tarihten kısa göreli zaman: "az önce", "12 dk", "3 sa", "2 gün". Hata olursa boş. */
    fun relativeTime(iso: String?): String {
        if (iso.isNullOrBlank()) return ""
        // Instant.parse throws on text that is not an ISO instant, which returns "" just like
        // blank input.
        return try {
            val then = Instant.parse(iso).toEpochMilli()
            // A timestamp in the future gives a negative count and so reads "az önce"; division
            // truncates, e.g. 7199 s gives "1 sa".
            val s = (System.currentTimeMillis() - then) / 1000
            when {
                s < 60 -> "az önce"
                s < 3600 -> "${s / 60} dk"
                s < 86400 -> "${s / 3600} sa"
                else -> "${s / 86400} gün"
            }
        } catch (_: Exception) { "" }
    }
}
