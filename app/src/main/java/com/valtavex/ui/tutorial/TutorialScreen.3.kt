package com.valtavex.ui.tutorial

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.valtavex.core.model.Guess

// Helpers that read and write the tutorial screen's delegated state values: the step, guesses, current word, hint, solved and finishing flags, and wrong-tap count.

// ── State Accessors ──────────────────────────────────────────────────────

private fun stepValue(stepDelegate: MutableIntState): Int = stepDelegate.intValue

private fun setStepValue(stepDelegate: MutableIntState, value: Int) {
    // Writing a snapshot state value schedules recomposition of every composable that read it.
    stepDelegate.intValue = value
}

private fun guessesValue(guessesDelegate: MutableState<List<Guess>>): List<Guess> =
    guessesDelegate.value

private fun setGuessesValue(guessesDelegate: MutableState<List<Guess>>, value: List<Guess>) {
    // Compose observes only this assignment, so a new guess list must be passed in; changing the
    // contents of the held list without assigning does not trigger recomposition.
    guessesDelegate.value = value
}

private fun currentValue(currentDelegate: MutableState<String>): String = currentDelegate.value

private fun setCurrentValue(currentDelegate: MutableState<String>, value: String) {
    currentDelegate.value = value
}

private fun hintValue(hintDelegate: MutableState<String>): String = hintDelegate.value

private fun setHintValue(hintDelegate: MutableState<String>, value: String) {
    hintDelegate.value = value
}

private fun solvedValue(solvedDelegate: MutableState<Boolean>): Boolean = solvedDelegate.value

private fun setSolvedValue(solvedDelegate: MutableState<Boolean>, value: Boolean) {
    solvedDelegate.value = value
}

private fun finishingValue(finishingDelegate: MutableState<Boolean>): Boolean = finishingDelegate.value

private fun setFinishingValue(finishingDelegate: MutableState<Boolean>, value: Boolean) {
    finishingDelegate.value = value
}

private fun wrongTapValue(wrongTapDelegate: MutableIntState): Int = wrongTapDelegate.intValue

private fun setWrongTapValue(wrongTapDelegate: MutableIntState, value: Int) {
    // intValue reads and writes the primitive directly, so updating the wrong-tap count does not
    // box an Int.
    wrongTapDelegate.intValue = value
}
