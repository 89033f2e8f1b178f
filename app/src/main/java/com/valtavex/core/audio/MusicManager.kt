/*
 * Plays one looping background track chosen from the scene, the user's preference and remote
 * settings, and only while the app is in the foreground with both the local and remote switches
 * on. Most public setters record their input and then call refresh. Refresh either fades out and
 * pauses, or resolves a track and starts or resumes it. Starting a new track builds a fresh
 * MediaPlayer and cross-fades any old one out. Volume ramps run as coroutines on the main thread,
 * and lastVol carries the last applied level from one fade to the next.
 */
package com.valtavex.core.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import com.valtavex.R
import com.valtavex.core.data.SessionStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Scene- and remote-config-aware background music.
 */
@Singleton
class MusicManager @Inject constructor(
    @ApplicationContext private val ctx: Context,
    private val session: SessionStore
) {

    data class Track(val id: String, val name: String, val res: Int, val emoji: String)

    val tracks: List<Track> = listOf(
        Track("ahsap1", "Ahşap Yankısı I", R.raw.bgm_ahsap1, "🎸"),
        Track("ahsap2", "Ahşap Yankısı II", R.raw.bgm_ahsap2, "🎻")
    )

    /**
     * The main dispatcher keeps the player and the fades on one thread, and SupervisorJob stops
     * one failed launch from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @Volatile var enabled: Boolean = true
    @Volatile var remoteEnabled: Boolean = true
    @Volatile var volume: Float = 0.35f
    @Volatile var preferredTrack: String = "auto"
    @Volatile var remoteTrack: String = "auto"
    @Volatile var remoteDuelTrack: String = "auto"

    private var scene: String = "home"
    private var foreground: Boolean = false
    private var player: MediaPlayer? = null
    private var currentRes: Int? = null
    private var fadeJob: Job? = null
    private var lastVol = 0f
    /**
     * Epoch seconds modulo the track count, fixed for the life of this instance; at 1001 seconds
     * with two tracks it picks index 1.
     */
    private val rotationSeed: Int = ((System.currentTimeMillis() / 1000) % tracks.size).toInt()

    /**
     * Priority is the user preference, then the remote duel track in a duel, then the remote
     * track, then the second track in a duel, then the rotation pick. For example, with no
     * preference, scene "duel", remote duel track "auto" and remote track "ahsap1", the result is
     * ahsap1.
     */
    fun resolve(scene: String = this.scene): Track {
        val pick = when {
            preferredTrack != "auto" -> preferredTrack
            scene == "duel" && remoteDuelTrack != "auto" -> remoteDuelTrack
            remoteTrack != "auto" -> remoteTrack
            scene == "duel" -> tracks[1].id
            else -> tracks[rotationSeed].id
        }
        // An id that matches no track falls back to the first track.
        return tracks.firstOrNull { it.id == pick } ?: tracks[0]
    }

    fun setScene(s: String) { if (scene != s) { scene = s; refresh() } }
    fun onForeground() { foreground = true; refresh() }
    fun onBackground() { foreground = false; fadeTo(0f) { player?.pause() } }

    fun refresh() {
        val shouldPlay = foreground && enabled && remoteEnabled
        if (!shouldPlay) { fadeTo(0f) { player?.pause() }; return }
        val t = resolve()
        // A new player is built only when the resolved resource differs or no player exists;
        // otherwise the current player resumes and fades to volume.
        if (currentRes != t.res || player == null) start(t) else {
            player?.let { if (!it.isPlaying) it.start(); fadeTo(volume) }
        }
    }

    private fun start(t: Track) {
        val old = player
        fadeJob?.cancel()
        try {
            // A null result returns early and leaves the current player in place.
            val mp = MediaPlayer.create(
                ctx,
                t.res,
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build(),
                (ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager).generateAudioSessionId()
            ) ?: return
            mp.isLooping = true
            mp.setVolume(0f, 0f)
            mp.start()
            player = mp
            currentRes = t.res

            // Cross-fade out old.
            if (old != null) {
                // Eleven steps of 40 ms lower the old player from volume to zero, and then it is
                // stopped and released.
                scope.launch {
                    runCatching {
                        for (i in 10 downTo 0) {
                            old.setVolume(volume * i / 10f, volume * i / 10f)
                            delay(40)
                        }
                        old.stop(); old.release()
                    }
                }
            }
            fadeTo(volume)
        } catch (e: Exception) {
            // On failure the state is cleared, so the next refresh builds a player again.
            player = null; currentRes = null
        }
    }

    /**
     * Smoothly move the player volume toward [target] and (optionally) invoke
     * [then] when the fade has finished.
     */
    private fun fadeTo(target: Float, then: (() -> Unit)? = null) {
        // With no player nothing runs, and the then callback is not invoked.
        val mp = player ?: return
        // Only one fade runs at a time, and cancelling the previous fade also skips its then
        // callback, such as a pending pause.
        fadeJob?.cancel()
        fadeJob = scope.launch {
            runCatching {
                val steps = 12
                val start = lastVol
                for (i in 1..steps) {
                    // This is a linear ramp from lastVol; going from 0 to 0.35, the first step is
                    // about 0.029 and the twelfth is 0.35.
                    val v = start + (target - start) * i / steps
                    mp.setVolume(v, v)
                    lastVol = v
                    delay(35)
                }
                then?.invoke()
            }
        }
    }

    fun toggle(on: Boolean) {
        enabled = on
        // Saving the setting runs in the background while refresh applies the change at once.
        scope.launch { session.setMusic(on) }
        refresh()
    }

    fun setPreferred(id: String) {
        preferredTrack = id
        scope.launch { session.setMusicTrack(id) }
        refresh()
    }

    /**
     * Preview a track even when music is OFF: pick it as the preference and start
     * playback in one step.
     */
    fun preview(id: String) {
        preferredTrack = id
        scope.launch { session.setMusicTrack(id) }
        // When music is off, toggle enables it, saves that and refreshes in one call.
        if (!enabled) toggle(true) else refresh()
    }

    fun applyRemote(enabledRemote: Boolean, track: String, duelTrack: String, vol: Float) {
        remoteEnabled = enabledRemote; remoteTrack = track; remoteDuelTrack = duelTrack
        // An out-of-range remote volume is clamped, so 1.4 becomes 1.0.
        volume = vol.coerceIn(0f, 1f); refresh()
    }

    /**
     * Reads only the first stored value of each flow, falling back to on and "auto" on failure; it
     * does not start playback itself.
     */
    suspend fun loadPrefs() {
        enabled = runCatching { session.musicOn.first() }.getOrDefault(true)
        preferredTrack = runCatching { session.musicTrack.first() }.getOrDefault("auto")
    }
}
