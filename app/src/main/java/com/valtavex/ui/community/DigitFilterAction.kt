package com.valtavex.ui.community

import androidx.compose.runtime.MutableState

/**
 * Five digits cap amounts at 99999, so toInt never overflows.
 */
class DigitFilterAction(private val amt: MutableState<String>) : (String) -> Unit {

    override fun invoke(it: String) {
        // Keep only digits, at most five of them.
        amt.value = it.filter { char -> char.isDigit() }.take(5)
    }
}
