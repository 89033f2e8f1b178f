package com.valtavex.core.audio

/** The game's short sound effects, played through [SoundManager.play]. */
enum class Sfx { KEY, CORRECT, PRESENT, WRONG, WIN, LOSE, COIN, REWARD, JOKER, DUEL }
