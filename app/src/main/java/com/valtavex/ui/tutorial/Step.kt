package com.valtavex.ui.tutorial

/** Eğitim turunun bir adımı: gösterilecek metin, beklenen eylem ve emoji. */
data class Step(val text: String, val act: Act, val emoji: String = "🧙")
