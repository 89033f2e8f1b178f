/*
 * Holds one duel's state as an immutable value that kotlinx.serialization can decode. It covers
 * the stake and pot, the two players, whose turn it is, dice, a word-guessing round with its
 * attempts and letter feedback, turn timing, help letters and hints, and the outcome and rematch
 * state.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Duel(
    val id: Long,
    val status: String,
    val kind: String = "random",
    @SerialName("bet_amount") val betAmount: Int = 0,
    val pot: Int = 0,
    val commission: Int = 0,
    val player1: Long,
    val player2: Long? = null,
    val turn: Long? = null,
    val winner: Long? = null,
    val result: String? = null,
    val dice: Dice = Dice(),
    val me: DuelPlayer? = null,
    val opponent: DuelPlayer? = null,
    @SerialName("word_length") val wordLength: Int = 0,
    val category: String? = null,
    @SerialName("my_guesses") val myGuesses: List<Guess> = emptyList(),
    @SerialName("opponent_results") val opponentResults: List<OppResult> = emptyList(),
    val keyboard: Map<String, String> = emptyMap(),
    @SerialName("known_positions") val knownPositions: List<String?> = emptyList(),
    @SerialName("max_attempts") val maxAttempts: Int = 5,
    @SerialName("my_attempts_left") val myAttemptsLeft: Int = 5,
    @SerialName("opp_attempts_left") val oppAttemptsLeft: Int = 5,
    @SerialName("my_turn") val myTurn: Boolean = false,
    @SerialName("i_done") val iDone: Boolean = false,
    @SerialName("opponent_done") val opponentDone: Boolean = false,
    @SerialName("turn_deadline") val turnDeadline: String? = null,
    @SerialName("turn_seconds") val turnSeconds: Int = 60,
    @SerialName("help_letters") val helpLetters: List<String> = emptyList(),
    @SerialName("help_per_turn") val helpPerTurn: Int = 0,
    val hint: String? = null,
    @SerialName("hint_after_turn") val hintAfterTurn: Int = 0,
    val answer: String? = null,
    @SerialName("win_amount") val winAmount: Int = 0,
    @SerialName("i_won") val iWon: Boolean? = null,
    val rematch: Rematch = Rematch(),
)
