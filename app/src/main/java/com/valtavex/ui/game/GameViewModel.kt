/*
 * Runs a single word-guessing game session and exposes its state to the UI as StateFlows. The mode
 * string and numbers from SavedStateHandle pick which Api call starts or resumes the session. Each
 * server response replaces the session held in GameUi. Key, delete and submit build the current
 * guess around letters the server has already fixed, and autoAdvance copies those fixed letters
 * into the input. A countdown coroutine mirrors the server's remaining time and sends a forced
 * guess when it reaches zero, while jokers, cards and the ad-backed revive each patch the session
 * and the shared UserRepository.
 */
package com.valtavex.ui.game

import android.app.Activity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtavex.core.ads.AdManager
import com.valtavex.core.ads.AdResult
import com.valtavex.core.audio.Sfx
import com.valtavex.core.audio.SoundManager
import com.valtavex.core.data.UserRepository
import com.valtavex.core.model.AdBody
import com.valtavex.core.model.GameSession
import com.valtavex.core.model.GuessBody
import com.valtavex.core.model.JokerBody
import com.valtavex.core.model.ModeStartBody
import com.valtavex.core.model.SessionResponse
import com.valtavex.core.model.UseCardBody
import com.valtavex.core.model.User
import com.valtavex.core.network.Api
import com.valtavex.core.network.apiCode
import com.valtavex.core.network.toUserMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class GameViewModel @Inject constructor(
    private val api: Api,
    val users: UserRepository,
    private val sound: SoundManager,
    private val ads: AdManager,
    saved: SavedStateHandle,
) : ViewModel() {
    /**
     * Defaults to "level" when no mode argument was saved, and this string chooses the start
     * endpoint in start().
     */
    val mode: String = saved["mode"] ?: "level"
    val levelNumber: Int = saved["level"] ?: 1
    /**
     * A blank value or "-" means no category, and the category is only sent when an arcade mode is
     * started.
     */
    val category: String? = (saved.get<String>("cat"))?.takeIf { it.isNotBlank() && it != "-" }

    /**
     * Arcade is every mode outside the five named ones, and such a mode string goes to
     * api.startMode unchanged.
     */
    val isArcade get() = mode != "level" && mode != "daily" && mode != "trio" && mode != "challenge" && mode != "room"
    val isChallenge get() = mode == "challenge"
    val isRoom get() = mode == "room"
    val isTrio get() = mode == "trio"

    private var timerJob: Job? = null
    /**
     * Stays null until startTimer runs for a session that has a deadline, and is 0 once that
     * session is inactive or its time has run out.
     */
    internal val _secondsLeft = MutableStateFlow<Int?>(null)
    val secondsLeft: StateFlow<Int?> = _secondsLeft.asStateFlow()

    private val _ui = MutableStateFlow(GameUi())
    val ui: StateFlow<GameUi> = _ui.asStateFlow()

    val user: StateFlow<User?> = users.user

    init { start() }

    /**
     * Resets the UI to a fresh GameUi first, so a restart drops the previous session, input and
     * flags before the request finishes.
     */
    fun start(level: Int = levelNumber) {
        viewModelScope.launch {
            _ui.value = GameUi()
            val res = runCatching {
                when (mode) {
                    "level" -> api.startLevel(level)
                    "daily" -> api.startDaily()
                    "trio" -> api.startTrio(level)
                    "challenge" -> api.resumeChallenge(level.toLong()).let { SessionResponse(true, it.session) }
                    "room" -> api.playRoom(level.toLong())
                    else -> api.startMode(mode, ModeStartBody(category))
                }
            }
            res.onSuccess { s ->
                s.session.lives?.let { users.patch(lives = it) }
                // Only daily, trio and challenge open the result screen straight away for a
                // session that was already over; "dying" is left to the revive prompt instead.
                val ended = s.session.status != "active" && s.session.status != "dying" && (mode == "daily" || mode == "trio" || mode == "challenge")
                val dying = s.session.status == "dying"
                // A daily or trio session that comes back completed and not active is marked as
                // already played.
                val finished = (mode == "daily" || mode == "trio") && s.session.completed == true && s.session.status != "active"
                _ui.value = GameUi(loading = false, session = s.session, dailyAlreadyDone = finished, showResult = ended, showRevive = dying)
                // Fixed letters at the start of the word are filled in before the timer begins.
                autoAdvance()
                startTimer(s.session)
                ads.preload()   // revive için reklamı arkada yükle
            }
            res.onFailure { e ->
                when {
                    // With no lives left, the lives count is reloaded and no session is shown.
                    e.apiCode() == "NO_LIVES" -> {
                        users.refreshLives()
                        _ui.value = GameUi(loading = false, noLives = true)
                    }
                    // A finished room is reported with the marker error "__ROOM_DONE__" rather
                    // than a readable message.
                    mode == "room" && (e.apiCode() == "ROUNDS_DONE" || e.apiCode() == "ROOM_FINISHED") ->
                        _ui.value = GameUi(loading = false, error = "__ROOM_DONE__")
                    else -> _ui.value = GameUi(loading = false, error = e.toUserMessage())
                }
            }
        }
    }

    private fun startTimer(s: GameSession) {
        // Cancelling first keeps restarts and revives from leaving two countdown loops running.
        timerJob?.cancel()
        // Without a deadline no timer runs and secondsLeft keeps its last value.
        val deadline = s.deadline ?: return
        if (s.status != "active") { _secondsLeft.value = 0; return }
        // Hesaplama sunucu saatine bağlı— istemci saati hatalı olsa da doğru kalır
        val offset = (deadline - System.currentTimeMillis()) - ((s.secondsLeft ?: 0) * 1000L)
        timerJob = viewModelScope.launch {
            while (true) {
                val left = ((deadline - offset - System.currentTimeMillis()) / 1000).toInt()
                if (left <= 0) {
                    _secondsLeft.value = 0
                    // timeUp is called only once, after which the loop ends.
                    timeUp()
                    break
                }
                _secondsLeft.value = left
                delay(1000)
            }
        }
    }

    internal fun timeUp() {
        val s = _ui.value.session ?: return
        // A session that is already finished or dying is not charged a timeout guess.
        if (s.status != "active") return
        // Süre dolunca kelime uzunluğunda bir tahmin gönder
        viewModelScope.launch {
            // Sends a guess made of "A" repeated to the word length. If the call fails, start()
            // reloads the session from the server.
            runCatching { api.guess(s.id, GuessBody("A".repeat(s.wordLength))) }
                .onSuccess { res ->
                    sound.play(Sfx.LOSE)
                    _ui.update { it.copy(session = res.session, current = "",
                        showResult = res.session.status != "active" && res.session.status != "dying",
                        showRevive = res.session.status == "dying") }
                    users.refresh()
                }
                .onFailure { start() } // hata olursa oturumu tazele
        }
    }

    override fun onCleared() { timerJob?.cancel(); super.onCleared() }

    // Açık (known) pozisyonlar otomatik dolar— giriş onların atladığı yerde sürer
    fun key(l: String) {
        val s = _ui.value.session ?: return
        if (s.status != "active" || _ui.value.submitting) return
        // Keys marked "B" in the session's keyboard map make no sound or haptic feedback.
        if (s.keyboard[l] == "B") return // "B" ile işaretli tuş basılamaz
        var placed = false
        _ui.update {
            val cur = it.current
            // A letter is placed only in a free slot. Slots with fixed letters are filled by
            // autoAdvance, never by typing.
            if (cur.length < it.session!!.wordLength && it.session!!.knownPositions.getOrNull(cur.length) == null) {
                placed = true
                it.copy(current = cur + l)
            } else it
        }
        // A placed letter gives a key sound and an 8 ms haptic, and a rejected one gives only a 4
        // ms haptic.
        if (placed) { sound.play(Sfx.KEY); sound.haptic(8) } else sound.haptic(4)
        autoAdvance()
    }

    private fun autoAdvance() {
        val s = _ui.value.session ?: return
        var cur = _ui.value.current
        // Copies fixed letters while the next slot is fixed. With a word length of 5 and fixed
        // letters [null, E, null, null, R], typing K gives "KE", and typing "KEMA" gives "KEMAR".
        while (cur.length < s.wordLength && s.knownPositions.getOrNull(cur.length) != null) {
            cur += s.knownPositions[cur.length]
        }
        _ui.update { it.copy(current = cur) }
    }

    fun delete() {
        val s = _ui.value.session ?: return
        val cur = _ui.value.current
        if (cur.isEmpty()) return
        // açık pozisyonlara dokunmadan hücreyi sil
        var i = cur.length - 1
        // Steps back over fixed letters to the last typed one and cuts the input there. With E
        // fixed at index 1, "KE" becomes "". If every remaining letter is fixed, nothing is
        // deleted.
        while (i >= 0 && s.knownPositions.getOrNull(i) != null) i--
        if (i < 0) return
        _ui.update { it.copy(current = cur.substring(0, i)) }
    }

    fun submit() {
        val s = _ui.value.session ?: return
        if (_ui.value.submitting) return
        // birleştirilmiş tahmin: kullanıcı girişi + sabitler
        var guess = _ui.value.current
        // Fixed letters at the end of the word are added, so the user need not reach them by
        // typing.
        while (guess.length < s.wordLength && s.knownPositions.getOrNull(guess.length) != null) {
            guess += s.knownPositions[guess.length]
        }
        // An incomplete guess is rejected here without calling the server.
        if (guess.length != s.wordLength) {
            shake("${s.wordLength} harf girmelisin")
            return
        }
        viewModelScope.launch {
            _ui.update { it.copy(submitting = true) }
            val res = runCatching { api.guess(s.id, GuessBody(guess)) }
            res.onSuccess { r ->
                val ns = r.session
                _ui.update { it.copy(session = ns, current = "", submitting = false) }
                // Taşlar dönene kadar bekle (harf başına 120ms), sonra sonucu seslendir
                val last = ns.guesses.lastOrNull()
                if (last != null) {
                    // Waits 120 ms per letter, so 600 ms for five letters, before the sound is
                    // played.
                    delay(ns.wordLength * 120L)
                    // Sound priority is: a win, then a loss or dying state, then any G in the
                    // result, then any Y, and otherwise the wrong sound.
                    when {
                        ns.status == "won" -> sound.play(Sfx.WIN)
                        ns.status == "lost" || ns.status == "dying" -> sound.play(Sfx.LOSE)
                        last.result.contains("G") -> sound.play(Sfx.CORRECT)
                        last.result.contains("Y") -> sound.play(Sfx.PRESENT)
                        else -> sound.play(Sfx.WRONG)
                    }
                }
                ns.lives?.let { users.patch(lives = it) }
                if (ns.status != "active") timerJob?.cancel() // oyun bitti— sayaç durur
                // A dying session shows the revive prompt after 500 ms and never opens the result
                // screen.
                if (ns.status == "dying") {
                    // revize penceresi: sonuç ekranı açılmaz
                    delay(500)
                    _ui.update { it.copy(showRevive = true) }
                } else if (ns.status != "active") {
                    delay(500)   // animasyon bitsin
                    _ui.update { it.copy(showResult = true) }
                    // The coin sound plays only when the rewards include gold above zero.
                    if ((ns.rewards?.gold ?: 0) > 0) sound.play(Sfx.COIN)
                    users.refresh()
                } else {
                    // Sabit harfler yeni tahmine otomatik dolsun
                    autoAdvance()
                }
            }
            res.onFailure { e ->
                _ui.update { it.copy(submitting = false) }
                shake(e.toUserMessage())
            }
        }
    }

    // ---- Jokerler ----
    fun openCards() {
        viewModelScope.launch {
            // Stores each card type's quantity by id and opens the card sheet.
            runCatching { api.cards() }
                .onSuccess { c ->
                    _ui.update { it.copy(
                        cards = c.types.associate { t -> t.id to t.quantity },
                        cardTypes = c.types, showCards = true,
                    ) }
                }
                .onFailure { toast(it.toUserMessage()) }
        }
    }

    fun closeCards() { _ui.update { it.copy(showCards = false) } }

    fun useCard(card: String) {
        val s = _ui.value.session ?: return
        viewModelScope.launch {
            runCatching { api.useCard(UseCardBody(s.id, card)) }
                .onSuccess { r ->
                    sound.play(Sfx.JOKER); sound.haptic(30)
                    // Açılan harfleri known listesine işle
                    val known = s.knownPositions.toMutableList()
                    // Revealed positions outside the known list are ignored.
                    r.revealed.forEach { if (it.pos in known.indices) known[it.pos] = it.letter }
                    // The new session is built from the session captured before the call, with the
                    // reveals merged in, because this response carries no full session.
                    _ui.update { st -> st.copy(
                        session = s.copy(knownPositions = known, revealed = r.revealed,
                            vowels = r.vowels ?: s.vowels),
                        cards = r.cards,
                        showCards = false,
                    ) }
                    toast(if (card == "VOWELS")
                        "Sesli harfler: " + (r.vowels ?: emptyList()).joinToString(" ")
                    else "${r.newly.size} harf açıldı ✨")
                    autoAdvance()
                }
                .onFailure { toast(it.toUserMessage()) }
        }
    }

    fun joker(type: String) {
        val s = _ui.value.session ?: return
        // Stok yoksa açıklayıcı uyarı ver
        val have = users.user.value?.jokers?.get(type) ?: 0
        if (have <= 0) {
            toast("Bu jokerden yok — mağazadan alabilirsin")
            return
        }
        viewModelScope.launch {
            runCatching { api.joker(s.id, JokerBody(type)) }
                .onSuccess { r ->
                    sound.play(Sfx.JOKER); sound.haptic(30)
                    _ui.update {
                        // cleanedFlash holds the letters the server just cleaned.
                        it.copy(session = r.session, cleanedFlash = r.session.cleaned)
                    }
                    r.session.jokers?.let { users.patch(jokers = it) }
                    if (type == "CLEAN") toast("${r.session.cleaned.size} yanlış harf temizlendi")
                    if (type == "EXTRA") toast("+1 deneme hakkı!")
                    autoAdvance() // giriş açık harflerin ardından sürsün
                }
                .onFailure { toast(it.toUserMessage()) }
        }
    }

    private fun shake(msg: String) {
        sound.play(Sfx.WRONG); sound.haptic(40)
        // shakeTick is incremented so the UI can react again even when the message is the same as
        // before.
        _ui.update { it.copy(toast = msg, shakeTick = it.shakeTick + 1) }
        clearToast()
    }
    private fun toast(msg: String) { _ui.update { it.copy(toast = msg) }; clearToast() }
    private fun clearToast() {
        // Each call starts its own 1800 ms delay and then sets toast to null.
        viewModelScope.launch { delay(1800); _ui.update { it.copy(toast = null) } }
    }

    fun dismissResult() { _ui.update { it.copy(showResult = false) } }

    // ---- Revive: reklam izleyerek devam ----
    fun reviveWithAd(activity: Activity) {
        val s = _ui.value.session ?: return
        // adBusy blocks a second ad request while one is still being shown or settled.
        if (_ui.value.adBusy) return
        viewModelScope.launch {
            _ui.update { it.copy(adBusy = true) }
            // Only a rewarded view calls the server, while a dismissed or failed ad just clears
            // adBusy and shows a message.
            when (val r = ads.showRewarded(activity)) {
                is AdResult.Rewarded -> {
                    runCatching { api.revive(s.id, AdBody(r.provider)) }
                        .onSuccess { res ->
                            sound.play(Sfx.REWARD); sound.haptic(30)
                            res.session.lives?.let { users.patch(lives = it) }
                            _ui.update { it.copy(session = res.session, showRevive = false,
                                adBusy = false, current = "") }
                            // The toast shows the attempts left in the revived session.
                            toast("+${res.session.attemptsLeft} deneme hakkı! Bol şans 🍀")
                            autoAdvance()
                            // The countdown restarts from the deadline in the revived session.
                            startTimer(res.session)
                        }
                        .onFailure { e ->
                            _ui.update { it.copy(adBusy = false) }
                            toast(e.toUserMessage())
                            // Reasons that rule out any further revive fall through to giveUp,
                            // which opens the result screen.
                            if (e.apiCode() == "NOT_REVIVABLE" || e.apiCode() == "AD_LIMIT") giveUp()
                        }
                }
                is AdResult.Dismissed -> {
                    _ui.update { it.copy(adBusy = false) }
                    toast("Reklamı sonuna kadar izlemelisin")
                }
                is AdResult.Failed -> { _ui.update { it.copy(adBusy = false) }; toast(r.message) }
            }
        }
    }

    // Revize vazgeçme veya başarısızlık: sonuç açılır
    fun giveUp() {
        val s = _ui.value.session ?: return
        viewModelScope.launch {
            runCatching { api.giveUp(s.id) }
                .onSuccess { res ->
                    res.session.lives?.let { users.patch(lives = it) }
                    _ui.update { it.copy(session = res.session, showRevive = false, showResult = true) }
                    users.refresh()
                }
                .onFailure {
                    toast(it.toUserMessage())
                    // If giving up fails, the whole session is reloaded from the server.
                    start()
                }
        }
    }

    fun clearNoLives() { _ui.update { it.copy(noLives = false) } }

    /**
     * The result of endMarathon is ignored, so the user refresh and onDone run even if that call
     * fails. The launched Job is returned to the caller.
     */
    fun endRun(onDone: () -> Unit) = viewModelScope.launch {
        runCatching { api.endMarathon() }
        users.refresh()
        onDone()
    }
}
