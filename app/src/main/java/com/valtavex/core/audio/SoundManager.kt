package com.valtavex.core.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.valtavex.core.data.SessionStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.sin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Sound effects and haptics. There are no sound files: each effect is a few short tones
 * synthesised once into PCM and played through an AudioTrack. The sound setting is followed both
 * from the session store and from [setEnabled].
 */
@Singleton
class SoundManager @Inject constructor(
    @ApplicationContext private val ctx: Context,
    session: SessionStore,
) {
    @Volatile private var enabled: Boolean = true

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val pcm = HashMap<Sfx, ShortArray>()

    init {
        scope.launch { runCatching { session.soundOn.collect { enabled = it } } }
    }

    fun setEnabled(on: Boolean) { enabled = on }

    fun play(s: Sfx) {
        if (!enabled) return
        scope.launch {
            runCatching {
                val data = synchronized(pcm) { pcm.getOrPut(s) { synth(notes(s)) } }
                val track = AudioTrack.Builder()
                    .setAudioAttributes(
                        AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_GAME)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build()
                    )
                    .setAudioFormat(
                        AudioFormat.Builder()
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setSampleRate(RATE)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                            .build()
                    )
                    .setTransferMode(AudioTrack.MODE_STATIC)
                    .setBufferSizeInBytes(data.size * 2)
                    .build()
                try {
                    track.write(data, 0, data.size)
                    track.play()
                    delay(data.size * 1000L / RATE + 50)
                } finally {
                    track.release()
                }
            }
        }
    }

    /** A short vibration of [ms] milliseconds, where the device has a vibrator. */
    fun haptic(ms: Int) {
        runCatching {
            @Suppress("DEPRECATION")
            val v = ctx.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
            if (!v.hasVibrator()) return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                v.vibrate(VibrationEffect.createOneShot(ms.toLong(), VibrationEffect.DEFAULT_AMPLITUDE))
            else @Suppress("DEPRECATION") v.vibrate(ms.toLong())
        }
    }

    /** Each effect as (frequency in Hz, length in ms) steps. */
    private fun notes(s: Sfx): List<Pair<Double, Int>> = when (s) {
        Sfx.KEY -> listOf(880.0 to 25)
        Sfx.CORRECT -> listOf(660.0 to 70, 990.0 to 110)
        Sfx.PRESENT -> listOf(587.0 to 90)
        Sfx.WRONG -> listOf(220.0 to 110, 165.0 to 160)
        Sfx.WIN -> listOf(523.0 to 90, 659.0 to 90, 784.0 to 90, 1047.0 to 220)
        Sfx.LOSE -> listOf(392.0 to 150, 330.0 to 150, 262.0 to 280)
        Sfx.COIN -> listOf(1319.0 to 60, 1760.0 to 140)
        Sfx.REWARD -> listOf(784.0 to 80, 988.0 to 80, 1175.0 to 80, 1568.0 to 200)
        Sfx.JOKER -> listOf(698.0 to 60, 880.0 to 60, 1047.0 to 120)
        Sfx.DUEL -> listOf(392.0 to 100, 392.0 to 100, 523.0 to 220)
    }

    /** Sine tones with a short fade in and out per step, so steps join without clicks. */
    private fun synth(steps: List<Pair<Double, Int>>): ShortArray {
        val out = ShortArray(steps.sumOf { it.second } * RATE / 1000)
        var pos = 0
        for ((hz, ms) in steps) {
            val n = ms * RATE / 1000
            val fade = min(n / 4, RATE / 200)
            for (i in 0 until n) {
                val env = when {
                    i < fade -> i.toDouble() / fade
                    i > n - fade -> (n - i).toDouble() / fade
                    else -> 1.0
                }
                out[pos + i] = (sin(2 * PI * hz * i / RATE) * env * VOLUME * Short.MAX_VALUE).toInt().toShort()
            }
            pos += n
        }
        return out
    }

    private companion object {
        const val RATE = 22050
        const val VOLUME = 0.3
    }
}
