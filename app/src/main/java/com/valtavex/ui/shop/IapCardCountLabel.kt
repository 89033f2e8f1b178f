/*
 * Labels a type-to-count entry with an emoji, so HINT with 3 gives "💡 ×3" and any unlisted type
 * gets ➕.
 */
package com.valtavex.ui.shop

internal val IapCardCountLabel: (Map.Entry<String, Int>) -> CharSequence = { (t, n) ->
    val e = when (t) {
        "HINT" -> "💡"; "CLEAN" -> "🧹"
        else -> "➕"
    }
    "$e ×$n"
}
