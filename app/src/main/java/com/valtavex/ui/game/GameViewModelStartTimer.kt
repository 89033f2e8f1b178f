/*
 * Every 250 ms, publishes the whole seconds left before dl minus offset, then calls timeUp once
 * and stops.
 */
package com.valtavex.ui.game

import kotlinx.coroutines.delay

// Süre 0'a ulaştığında otomatik biter.
suspend fun GameViewModel.startTimerLoop(dl: Long, offset: Long) {
    while (true) {
        // Integer division truncates, so 10 999 ms left shows 10, and a passed deadline clamps to
        // 0.
        val left = (((dl - offset) - System.currentTimeMillis()) / 1000L).toInt().coerceAtLeast(0)
        _secondsLeft.value = left
        if (left <= 0) { timeUp(); break }
        delay(250)
    }
}
