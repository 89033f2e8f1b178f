/*
 * Formats a map entry as jk applied to its key, then "×" and the value, so a value of 3 ends in
 * "×3".
 */
package com.valtavex.ui.growth

internal val TrioScreenEntryText = { e: Map.Entry<String, Int> ->
    "${jk(e.key)}×${e.value}"
}
