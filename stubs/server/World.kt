package stubs.server

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.longOrNull

const val MAX_LIVES = 5
const val REGEN_MS = 30 * 60_000L
val JOKER_PRICES = linkedMapOf("HINT" to 100, "CLEAN" to 80, "EXTRA" to 120)
val JOKER_NAMES = mapOf("HINT" to "Harf İpucu", "CLEAN" to "Temizle", "EXTRA" to "Ek Deneme")
val CARD_TYPES = linkedMapOf("REVEAL" to "Harf Aç", "VOWELS" to "Sesliler", "FIRST" to "İlk Harf")
const val CARD_DROP_PERCENT = 10 // a won word drops a card this often
const val EVENT_BONUS = 20
val CLAN_GOAL = o("points" to 1000, "gold_per_member" to 200, "jokers" to o("HINT" to 1))
val CLAN_WAR = o("enabled" to true, "win_gold_per_member" to 100, "min_members" to 2)
val EVENT_MILESTONES = listOf(1 to 100, 5 to 300, 10 to 600) // words solved to gold

class Mail(val id: Long, val title: String, val content: String, val gold: Int = 0, val jokers: Map<String, Int> = emptyMap()) {
    var read = false; var claimed = false; val createdAt = iso()
}
class Msg(val id: Long, val from: Long, val to: Long, val text: String) { var read = false; val createdAt = iso() }
class Ticket(val id: Long, val user: Long, val subject: String, val category: String) {
    var status = "open"; var unread = 0; val createdAt = iso(); var updatedAt = iso()
    val messages = mutableListOf<JsonObject>()
}
class Run(val id: Long) { var streak = 0; var words = 0; var gold = 0; var status = "active" }

class Player(val id: Long, var username: String, val bot: Boolean = false) {
    var email: String? = null; var password: String? = null; var provider = "local"
    var nicknameSet = true; var tutorialDone = true; var online = false
    var gold = 500L; var xp = 0L; var level = 1; var score = 0L
    val jokers = linkedMapOf("HINT" to 3, "CLEAN" to 2, "EXTRA" to 1)
    var lives = MAX_LIVES; var regenFrom = now()
    var sound = true; var music = true; var lang = "tr"; var notifications = true
    val friends = mutableSetOf<Long>()
    val mail = mutableListOf<Mail>()
    val solved = linkedSetOf<Long>(); val favorites = mutableSetOf<Long>()
    val cards = linkedMapOf("REVEAL" to 1, "VOWELS" to 1, "FIRST" to 0); var cardsDaily: String? = null
    val themes = mutableSetOf("default"); var theme = "default"
    val cosOwned = mutableSetOf("avatar:default", "frame:none"); val equipped = mutableMapOf("avatar" to "default", "frame" to "none")
    var seasonPoints = 0; var seasonPremium = false; val seasonClaimed = mutableSetOf<String>()
    var vipUntil: Long? = null; var vipClaimed: String? = null
    var piggy = 0; var piggyOpened = 0
    var referredBy: Long? = null
    var streak = 0; var bestStreak = 0; var streakDay: String? = null
    val questsClaimed = mutableSetOf<String>()
    var wins = 0; var losses = 0; var duelsWon = 0; var duelsLost = 0; var duelsDraw = 0; var jokersUsed = 0
    val dailyScore = HashMap<String, Long>(); val bestRanks = HashMap<String, Int>()
    val tx = mutableListOf<JsonObject>()
    val nudges = mutableListOf<JsonObject>()
    var adsDay = ""; var ads = 0; var adGold = 0
    val purchases = mutableSetOf<String>(); val onceBought = mutableSetOf<String>()
    var daily: GameS? = null; var dailyDay = ""; val trio = HashMap<Int, GameS>(); var trioDay = ""
    var run: Run? = null
    var clanId: Long? = null; var clanRole = "member"; var donated = 0L
    var roomId: Long? = null
    var eventWeek = ""; var eventProgress = 0; var eventBonus = 0; val eventClaimed = mutableSetOf<Int>()

    fun regen() {
        if (lives >= MAX_LIVES) { regenFrom = now(); return }
        val n = ((now() - regenFrom) / REGEN_MS).toInt()
        if (n > 0) { lives = minOf(MAX_LIVES, lives + n); regenFrom += n * REGEN_MS }
    }
    fun loseLife() { regen(); if (lives >= MAX_LIVES) regenFrom = now(); if (lives > 0) lives-- }
    fun livesJson(): JsonObject {
        regen()
        val next = if (lives >= MAX_LIVES) 0 else ((REGEN_MS - (now() - regenFrom)) / 1000).toInt()
        val full = if (lives >= MAX_LIVES) 0 else next + (MAX_LIVES - lives - 1) * (REGEN_MS / 1000).toInt()
        return o("current" to lives, "max" to MAX_LIVES, "regen_minutes" to REGEN_MS / 60_000, "next_in_seconds" to next,
            "full_in_seconds" to full, "enabled" to true)
    }
    fun addGold(n: Long, type: String, note: String? = null) {
        gold += n
        tx += o("id" to (tx.size + 1L), "amount" to n, "balance_after" to gold, "type" to type, "note" to note, "created_at" to iso())
    }
    fun spend(n: Long, type: String) { if (gold < n) bad("NOT_ENOUGH_GOLD", "Yeterli altının yok"); addGold(-n, type) }
    fun adsLeft(): Int { if (adsDay != today()) { adsDay = today(); ads = 0; adGold = 0 }; return 10 - ads }
    val vip get() = (vipUntil ?: 0) > now()
}

/** A word game: levels, daily, modes, trio, room rounds and challenges all play one of these. */
class GameS(val id: Long, val user: Long, val mode: String, val word: Words.W) {
    var maxAttempts = if (mode == "hard") 6 else 5
    var status = "active"; val guesses = mutableListOf<String>()
    val known = MutableList<String?>(word.word.length) { null }
    val revealed = mutableListOf<Pair<Int, String>>(); var vowels: List<String>? = null
    val cleaned = mutableListOf<String>(); var extraUsed = false; var revived = false; var hint = false
    var rewards: JsonObject? = null; var level: Int? = null; var deadline: Long? = null
    var roomId: Long? = null; var round: Int? = null; var rounds: Int? = null; var trioSlot: Int? = null; var challengeId: Long? = null
    val left get() = maxAttempts - guesses.size
    val secondsLeft get() = deadline?.let { ((it - now()) / 1000).coerceAtLeast(0) }
    val revivable get() = mode != "daily" && mode != "trio" && mode != "room" && mode != "challenge"
    fun reveal(pos: Int): Pair<Int, String>? {
        if (pos !in known.indices || known[pos] != null) return null
        known[pos] = word.word[pos].toString(); return (pos to known[pos]!!).also { revealed += it }
    }

    fun json(p: Player): JsonObject {
        val ended = status != "active" && status != "dying"
        val kb = Words.keyboard(guesses, word.word).also { k -> cleaned.forEach { k[it] = "B" } }
        return o("id" to id, "mode" to mode, "level_number" to level, "daily_date" to (if (mode == "daily") today() else null),
            "status" to status, "word_length" to word.word.length, "category" to word.category,
            "hint" to (if (hint || mode == "category") word.definition else null), "hint_revealed" to hint,
            "max_attempts" to maxAttempts, "attempts_left" to left,
            "guesses" to guesses.map { o("guess" to it, "result" to Words.score(it, word.word)) },
            "keyboard" to kb, "known_positions" to known, "revealed" to revealed.map { o("pos" to it.first, "letter" to it.second) },
            "vowels" to vowels, "extra_used" to extraUsed, "answer" to (if (ended) word.word else null), "rewards" to rewards,
            "won" to (status == "won"), "lost" to (status == "lost"), "reward_gold" to rewards?.get("gold"),
            "cleaned" to cleaned, "jokers" to p.jokers, "completed" to (ended && status == "won"), "date" to today(),
            "revived" to revived, "can_revive" to (status == "dying"), "lives" to p.livesJson(),
            "mode_title" to MODES[mode]?.first, "mode_emoji" to MODES[mode]?.second,
            "deadline" to deadline, "seconds" to deadline?.let { 90 },
            "seconds_left" to secondsLeft,
            "run" to (if (mode == "marathon") p.run?.let { runJson(it) } else null), "category_pick" to (if (mode == "category") word.category else null),
            "room_id" to roomId, "round" to round, "rounds" to rounds, "trio_slot" to trioSlot, "challenge_id" to challengeId,
            "timed_out" to (deadline != null && ended && status == "lost" && now() >= deadline!!))
    }

    companion object {
        val MODES = linkedMapOf("hard" to ("Zor Mod" to "🔥"), "timed" to ("Zamana Karşı" to "⏱️"),
            "marathon" to ("Maraton" to "🏃"), "category" to ("Kategori" to "📚"), "daily" to ("Günün Kelimesi" to "📅"),
            "level" to ("Bölüm" to "🎯"), "trio" to ("Üçlü" to "🎲"), "room" to ("Oda" to "🏠"), "challenge" to ("Meydan Okuma" to "⚔️"))
        /** The rules card: these modes spend no life; hard deals 7-8 letters, the others 4-7. */
        val LIFE_FREE = setOf("category", "timed", "hard")
        fun lengths(mode: String) = if (mode == "hard") 7..8 else 4..7
        /** The rules card: hard pays 3 times a level, category a little less. */
        fun modeGold(mode: String, base: Int) = when (mode) { "hard" -> base * 3; "category" -> base - 5; else -> base }
        fun runJson(r: Run) = o("id" to r.id, "streak" to r.streak, "words" to r.words, "gold_earned" to r.gold, "status" to r.status)
    }
}

class Duel(val id: Long, val kind: String, val bet: Int, val p1: Long, var p2: Long?, val word: Words.W) {
    var status = "waiting"; var turn: Long? = null; var winner: Long? = null; var result: String? = null
    val guesses = HashMap<Long, MutableList<String>>(); val rolls = mutableListOf<Pair<Int, Int>>(); var first: Long? = null
    var turnDeadline = 0L; val log = mutableListOf<JsonObject>(); val rematch = mutableSetOf<Long>()
    var rematchId: Long? = null; var left = mutableSetOf<Long>()
    val pot get() = bet * 2
    val commission get() = pot / 10
    fun g(u: Long) = guesses.getOrPut(u) { mutableListOf() }
    fun other(u: Long) = if (u == p1) p2 else p1
    fun solved(u: Long) = g(u).lastOrNull() == word.word
    fun done(u: Long) = solved(u) || g(u).size >= 5
    fun addLog(type: String, actor: Long?, extra: Map<String, Any?> = emptyMap()) {
        log += o("seq" to log.size + 1, "type" to type, "actor_id" to actor, "at" to iso(), *extra.toList().toTypedArray())
    }
}

class Room(val id: Long, val code: String, val host: Long, val name: String?, val rounds: Int, val seconds: Int, val maxPlayers: Int, val fee: Int) {
    var status = "lobby"; val players = linkedMapOf<Long, Int>() // user -> score
    val done = HashMap<Long, Int>(); val words = mutableListOf<Words.W>(); var startedAt: Long? = null
    var finishedAt: Long? = null; val wins = HashMap<Long, Int>(); val prizes = HashMap<Long, Int>() // user -> words found, gold won
}

class Clan(val id: Long, var name: String, var tag: String, var leader: Long) {
    var emoji = "🛡️"; var description = ""; var open = true; var minLevel = 1; var treasury = 0L
    val members = linkedSetOf<Long>(); val requests = linkedSetOf<Long>(); val chat = mutableListOf<JsonObject>()
    val roles = HashMap<Long, String>()
}

class Challenge(val id: Long, val from: Long, val to: Long, val bet: Int, val message: String?, val word: Words.W) {
    var status = "pending"; val sessions = HashMap<Long, GameS>()
    var winner: Long? = null
}

/** All in-memory state of one run, and the plain rules that change it. Always used with itself locked. */
class World(private val server: GameServer) {
    private var seq = 100L
    fun next() = ++seq
    val players = linkedMapOf<Long, Player>(); val tokens = HashMap<String, Long>()
    val sessions = HashMap<Long, GameS>(); val duels = linkedMapOf<Long, Duel>(); val messages = mutableListOf<Msg>()
    val requests = linkedMapOf<Long, Pair<Long, Long>>() // request id -> from, to
    val invites = linkedMapOf<Long, Long>() // duel id -> invited user
    val tickets = linkedMapOf<Long, Ticket>(); val files = HashMap<String, ByteArray>()
    val rooms = linkedMapOf<Long, Room>(); val clans = linkedMapOf<Long, Clan>(); val challenges = linkedMapOf<Long, Challenge>()
    val suggestions = mutableListOf<JsonObject>(); val tournamentPlayers = mutableSetOf<Long>()

    init {
        val names = listOf("Ayşe", "Zeynep", "Mehmet", "Can")
        names.forEachIndexed { i, n -> players[i + 1L] = Player(i + 1L, n, bot = true).apply { level = 5 + i * 3; score = 900L - i * 150; gold = 5000 } }
        // the bots' points of the last 40 days: Ayşe plays daily, Zeynep only today, Mehmet not this week, Can the days before today
        (0L..40L).forEach { d -> listOf(25, if (d == 0L) 80 else 0, if (d >= 7) 35 else 0, if (d in 1..6) 50 else 0).forEachIndexed { i, n ->
            if (n > 0) players[i + 1L]!!.dailyScore[java.time.LocalDate.now().minusDays(d).toString()] = n.toLong() } }
        val clan = Clan(1, "Kelime Ustaları", "KU", 3).apply { description = "Her gün bir kelime!"; treasury = 2500 }
        clan.members += listOf(3L, 4L); clans[1] = clan; players[3]!!.clanId = 1; players[4]!!.clanId = 1
        clan.roles[3] = "leader"
        clans[2] = Clan(2, "Harf Avcıları", "HA", 1).apply { members += listOf(1L, 2L); roles[1] = "leader"; treasury = 1200 }; players[1]!!.clanId = 2; players[2]!!.clanId = 2
        clan.chat += o("id" to next(), "user_id" to 3, "username" to "Mehmet", "content" to "Hoş geldiniz!", "created_at" to iso())
        newPlayer("Oyuncu").apply { email = GameServer.SEED_EMAIL; password = GameServer.SEED_PASSWORD }
        // Elif, a bot in no clan, joins (or asks to join) the clans players found; Mehmet keeps a waiting room, code K0001 (in the README)
        players[5L] = Player(5L, "Elif", bot = true).apply { level = 3; score = 300; gold = 5000 }
        Room(next(), "K0001", 3, "Mehmet'in odası", 3, 90, 8, 0).also { it.players[3] = 0; rooms[it.id] = it }
        // Ayşe has challenged the ready account and played her side (found it in four), so it waits for accept or decline
        val ch = Challenge(next(), 1, byLogin(GameServer.SEED_EMAIL)!!.id, 50, "Bu kelimeyi benden az denemede bulabilir misin?", Words.pick(5, 3)); challenges[ch.id] = ch
        ch.sessions[1] = GameS(next(), 1, "challenge", ch.word).apply { challengeId = ch.id; guesses += listOf("", "", ""); guesses += word.word; status = "won" }
        players[1]!!.addGold(-50, "challenge_bet")
    }

    fun player(id: Long) = players[id] ?: bad("NOT_FOUND", "Oyuncu bulunamadı", 404)
    fun byLogin(login: String) = players.values.firstOrNull { !it.bot && (it.email.equals(login, true) || it.username.equals(login, true)) }
    fun bot(id: Long) = players[id]?.bot == true

    /** A new account, seeded with a friend (Ayşe), a request (Zeynep), a duel invite, mail and a nudge. */
    fun newPlayer(name: String): Player {
        val p = Player(next(), name); players[p.id] = p
        p.friends += 1L; players[1]!!.friends += p.id
        requests[next()] = 2L to p.id
        messages += Msg(next(), 1, p.id, "Selam! Bir düello yapalım mı?")
        val d = Duel(next(), "friend", 0, 1, p.id, Words.pick(5, p.id.toInt())); duels[d.id] = d; invites[d.id] = p.id
        p.mail += Mail(next(), "Hoş geldin!", "Başlangıç hediyen: 100 altın ve 1 ipucu jokeri.", 100, mapOf("HINT" to 1))
        p.mail += Mail(next(), "Yenilikler", "Yeni modlar ve temalar seni bekliyor.")
        p.nudges += o("type" to "mail", "title" to "Hediyen var 🎁", "body" to "Posta kutunda bir hediye seni bekliyor.", "deeplink" to "mail", "id" to next())
        return p
    }

    fun login(p: Player): JsonObject {
        val token = "t${p.id}-${java.util.UUID.randomUUID()}"; tokens[token] = p.id
        return ok("token" to token, "user" to userJson(p, true))
    }

    fun userJson(p: Player, full: Boolean = false): JsonObject = o("id" to p.id, "username" to p.username, "level" to p.level,
        "xp" to p.xp, "gold" to p.gold, "score" to p.score, "duel_rating" to 1000 + 10 * (p.duelsWon - p.duelsLost),
        "sound_on" to p.sound, "music_on" to p.music, "theme" to p.theme, "login_streak" to p.streak, "best_login_streak" to p.bestStreak,
        "avatar" to p.equipped["avatar"], "frame" to p.equipped["frame"], "title" to p.equipped["title"], "vip" to p.vip,
        "vip_until" to p.vipUntil?.let { iso(it) }, "auth_provider" to p.provider.substringBefore(':'), "lang" to p.lang, "nickname_set" to p.nicknameSet,
        "email" to (if (full) p.email else null), "words_solved" to p.solved.size, "games_won" to p.wins, "games_lost" to p.losses,
        "duels_won" to p.duelsWon, "duels_lost" to p.duelsLost, "duels_draw" to p.duelsDraw, "jokers_used" to p.jokersUsed,
        "jokers" to p.jokers, "online" to (p.online || p.bot), "lives" to (if (full) p.livesJson() else null),
        "tutorial_done" to p.tutorialDone, "role" to "player")

    fun emit(userId: Long, event: String, data: JsonObject = o()) = server.emit(userId, event, data)
    fun serverPaid() = server.purchasesPaid
    fun base() = server.base

    // --- words played ---
    fun newSession(p: Player, mode: String, word: Words.W): GameS = GameS(next(), p.id, mode, word).also { sessions[it.id] = it }

    fun session(p: Player, id: Long): GameS = sessions[id]?.takeIf { it.user == p.id } ?: bad("NOT_FOUND", "Oyun bulunamadı", 404)

    fun guess(p: Player, s: GameS, raw: String) {
        if (s.status != "active") bad("SESSION_ENDED", "Bu oyun bitti")
        val g = raw.trim().uppercase(TR)
        if (g.length != s.word.word.length) bad("BAD_LENGTH", "${s.word.word.length} harf girmelisin")
        // at 0:00 the app sends a word of A's, which comes two seconds or so before the deadline (its clock counts whole seconds down): the time is up then
        if (s.deadline != null && now() > s.deadline!! - (if (g.all { it == 'A' }) 3000 else 0)) { s.guesses += g; s.deadline = minOf(s.deadline!!, now()); lose(p, s); return }
        s.guesses += g
        when {
            g == s.word.word -> win(p, s)
            s.left <= 0 -> if (s.revivable && !s.revived) s.status = "dying" else lose(p, s)
        }
    }

    private fun win(p: Player, s: GameS) {
        s.status = "won"; p.wins++; p.solved += s.word.id
        // timed pays 5 more for each 10 seconds left (the rules card)
        val gold = GameS.modeGold(s.mode, 20 + 10 * s.left) + (if (s.mode == "timed") 5 * ((s.secondsLeft ?: 0) / 10).toInt() else 0)
        var levelUp = false
        if (s.mode == "level" && s.level == p.level) { p.level++; levelUp = true }
        p.addGold(gold.toLong(), "game_win", s.mode); p.xp += 10; p.score += gold
        p.dailyScore.merge(today(), gold.toLong(), Long::plus)
        p.seasonPoints += 10; p.piggy = minOf(2000, p.piggy + gold / 2)
        val run = if (s.mode == "marathon") p.run?.apply { streak++; words++; this.gold += gold } else null
        var combo: JsonObject? = null
        if (s.mode == "trio" && p.trio.size == 3 && p.trio.values.all { it.status == "won" }) { p.addGold(300, "trio_combo"); combo = o("gold" to 300, "xp" to 30, "score" to 3) }
        s.rewards = o("gold" to gold, "xp" to 10, "score" to gold, "stars" to (s.left + 1).coerceIn(1, 3), "level_up" to levelUp,
            "next_level" to (if (levelUp) p.level else null), "season_points" to 10, "piggy" to gold / 2,
            "run" to run?.let { GameS.runJson(it) }, "combo" to combo)
        if ((1..100).random() <= CARD_DROP_PERCENT) CARD_TYPES.keys.random().let { c -> p.cards.merge(c, 1, Int::plus)
            s.rewards = JsonObject(s.rewards!! + ("card_drop" to o("id" to c, "name" to CARD_TYPES[c], "quantity" to 1))) }
        if (s.word.category == eventCategory()) { val b = gold * EVENT_BONUS / 100; eventOf(p).eventProgress++; p.eventBonus += b; p.addGold(b.toLong(), "event_bonus") }
        s.challengeId?.let { challengeDone(p, it) }
        // the round card's rule: 100 + attempts left × 20 + the seconds left as a speed bonus
        s.roomId?.let { roomDone(p, s, 100 + s.left * 20 + (s.secondsLeft ?: 0).toInt()) }
        emit(p.id, "quests:update")
    }

    fun lose(p: Player, s: GameS) {
        s.status = "lost"; p.losses++
        if (s.revivable && s.mode !in GameS.LIFE_FREE) p.loseLife()
        if (s.mode == "marathon") p.run?.status = "ended"
        s.rewards = o("gold" to 0)
        s.challengeId?.let { challengeDone(p, it) }
        s.roomId?.let { roomDone(p, s, 0) }
    }

    fun joker(p: Player, s: GameS, type: String) {
        if (s.status != "active") bad("SESSION_ENDED", "Bu oyun bitti")
        if (type !in JOKER_PRICES) bad("BAD_JOKER", "Bilinmeyen joker")
        if ((p.jokers[type] ?: 0) <= 0) bad("NO_JOKER", "Bu jokerden yok — mağazadan alabilirsin")
        when (type) {
            "HINT" -> { s.hint = true; s.known.indices.firstOrNull { s.known[it] == null && !s.guesses.any { g -> g[it] == s.word.word[it] } }?.let { s.reveal(it) } }
            "CLEAN" -> {
                val kb = Words.keyboard(s.guesses, s.word.word)
                s.cleaned += Words.ALPHABET.map { it.toString() }.filter { it !in s.word.word && kb[it] == null && it !in s.cleaned }.take(5)
            }
            "EXTRA" -> { if (s.extraUsed) bad("JOKER_USED", "Ek deneme bu oyunda zaten kullanıldı"); s.extraUsed = true; s.maxAttempts++ }
        }
        p.jokers[type] = p.jokers.getValue(type) - 1; p.jokersUsed++
    }

    private fun challengeDone(p: Player, id: Long) {
        val c = challenges[id] ?: return
        val other = if (p.id == c.from) c.to else c.from
        if (c.sessions.values.all { it.status == "won" || it.status == "lost" } && c.sessions.size == 2) {
            c.status = "finished"
            val (a, b) = c.sessions[c.from]!! to c.sessions[c.to]!!
            val aw = a.status == "won"; val bw = b.status == "won"
            val winner = when { aw && !bw -> c.from; bw && !aw -> c.to; aw && bw -> if (a.guesses.size <= b.guesses.size) c.from else c.to; else -> null }
            c.winner = winner
            winner?.let { players[it]!!.addGold(c.bet * 2L, "challenge_win") } ?: run { players[c.from]!!.addGold(c.bet.toLong(), "challenge_refund"); players[c.to]!!.addGold(c.bet.toLong(), "challenge_refund") }
        } else if (bot(other)) {
            // the bot plays its side at once: it solves it in four
            val bs = GameS(next(), other, "challenge", c.word).apply { challengeId = id; guesses += listOf("", "", ""); guesses += word.word; status = "won" }
            c.sessions[other] = bs; return challengeDone(p, id)
        }
        // each side that has played reads the outcome (or that it waits for the other) in its session's rewards
        c.sessions.values.filter { it.status == "won" || it.status == "lost" }.forEach { s -> s.rewards = JsonObject((s.rewards ?: o()) + ("challenge" to challengeOutcome(c, s.user))) }
        emit(c.from, "challenge:update", o("id" to id)); emit(c.to, "challenge:update", o("id" to id))
    }

    private fun challengeOutcome(c: Challenge, u: Long): JsonObject {
        val (a, b) = c.sessions[c.from] to c.sessions[c.to]
        return o("id" to c.id, "role" to (if (u == c.from) "c" else "o"), "waiting" to (c.status != "finished"), "status" to c.status,
            "winner" to c.winner, "draw" to (c.status == "finished" && c.winner == null), "prize" to (if (c.winner != null) c.bet * 2 else 0),
            "c_attempts" to a?.guesses?.size, "o_attempts" to b?.guesses?.size, "c_won" to a?.let { it.status == "won" }, "o_won" to b?.let { it.status == "won" })
    }

    private fun roomDone(p: Player, s: GameS, points: Int) {
        val r = rooms[s.roomId] ?: return
        r.players[p.id] = (r.players[p.id] ?: 0) + points; r.done[p.id] = (r.done[p.id] ?: 0) + 1
        if (s.status == "won") r.wins.merge(p.id, 1, Int::plus)
        // the bots finish their round beside the player, and find the word
        r.players.keys.filter { bot(it) }.forEach { b -> if ((r.done[b] ?: 0) < r.done[p.id]!!) { r.done[b] = r.done[p.id]!!; r.players[b] = r.players[b]!! + 140; r.wins[b] = r.done[b]!! } }
        if (r.players.keys.all { (r.done[it] ?: 0) >= r.rounds }) {
            r.status = "finished"; r.finishedAt = now()
            val best = r.players.maxByOrNull { it.value }!!.key
            r.prizes[best] = r.fee * r.players.size * 9 / 10; players[best]?.addGold(r.prizes.getValue(best).toLong(), "room_prize")
            r.players.keys.forEach { emit(it, "room:finished", o("room_id" to r.id)) }
        } else r.players.keys.forEach { emit(it, "room:update", o("room_id" to r.id)) }
        s.rewards = (s.rewards ?: o()).let { JsonObject(it + ("room_finished" to JsonPrimitive(r.status == "finished")) + ("room_points" to JsonPrimitive(points))) }
    }

    // --- the weekly event: words of one category, a new one each ISO week ---
    private fun week() = java.time.LocalDate.now().get(java.time.temporal.IsoFields.WEEK_OF_WEEK_BASED_YEAR)
    fun eventCategory() = Words.categories[week() % Words.categories.size]
    fun eventEnds() = java.time.LocalDate.now().with(java.time.temporal.TemporalAdjusters.next(java.time.DayOfWeek.MONDAY))
        .atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()
    /** The player's event state, started afresh in a new week (the bots have solved a few words already). */
    fun eventOf(p: Player): Player = p.apply {
        val key = "${java.time.LocalDate.now().get(java.time.temporal.IsoFields.WEEK_BASED_YEAR)}-W${week()}"
        if (eventWeek != key) { eventWeek = key; eventProgress = if (bot) 15 - 3 * id.toInt() else 0; eventBonus = 0; eventClaimed.clear() }
    }
    fun eventBoard() = players.values.map { eventOf(it) }.filter { it.eventProgress > 0 }.sortedByDescending { it.eventProgress }

    // --- clan war and weekly goal: this week's points (gold won since Monday; bots a fixed count), each clan against a seeded bot clan ---
    fun weekPoints(p: Player): Long = if (p.bot) 40L * p.id else
        java.time.LocalDate.now().with(java.time.temporal.TemporalAdjusters.previousOrSame(java.time.DayOfWeek.MONDAY)).toString()
            .let { monday -> p.dailyScore.filterKeys { it >= monday }.values.sum() }
    fun weekPoints(c: Clan) = c.members.sumOf { players[it]?.let(::weekPoints) ?: 0L }
    fun warJson(c: Clan) = clans.values.firstOrNull { it.id != c.id && bot(it.leader) }?.let { opp ->
        fun side(k: Clan) = o("id" to k.id, "name" to k.name, "tag" to k.tag, "emoji" to k.emoji, "points" to weekPoints(k))
        o("id" to c.id * 1000 + opp.id, "status" to "running", "me" to side(c), "opponent" to side(opp)) }

    // --- duels ---
    fun duelJson(d: Duel, me: Long): JsonObject {
        val opp = d.other(me)
        val mine = d.g(me); val theirs = opp?.let { d.g(it) } ?: emptyList()
        val ended = d.status == "finished" || d.status == "cancelled"
        val kb = Words.keyboard(mine, d.word.word)
        fun pj(id: Long?) = id?.let { players[it] }?.let { o("id" to it.id, "username" to it.username, "level" to it.level, "avatar" to it.equipped["avatar"]) }
        return o("id" to d.id, "status" to d.status, "kind" to d.kind, "bet_amount" to d.bet, "pot" to d.pot, "commission" to d.commission,
            "player1" to d.p1, "player2" to d.p2, "turn" to d.turn, "winner" to d.winner, "result" to d.result,
            "dice" to o("rolls" to d.rolls.map { o("p1" to it.first, "p2" to it.second) }, "first" to d.first),
            "me" to pj(me), "opponent" to pj(opp), "word_length" to d.word.word.length, "category" to d.word.category,
            "my_guesses" to mine.map { o("guess" to it, "result" to Words.score(it, d.word.word)) },
            "opponent_results" to theirs.map { o("result" to Words.score(it, d.word.word)) }, "keyboard" to kb,
            "max_attempts" to 5, "my_attempts_left" to 5 - mine.size, "opp_attempts_left" to 5 - theirs.size,
            "my_turn" to (d.status == "active" && d.turn == me), "i_done" to d.done(me), "opponent_done" to (opp != null && d.done(opp)),
            "turn_deadline" to (if (d.status == "active") iso(d.turnDeadline) else null), "turn_seconds" to 60,
            "answer" to (if (ended) d.word.word else null), "win_amount" to d.pot - d.commission,
            "i_won" to (if (ended) d.winner == me else null),
            "rematch" to o("i_want" to (me in d.rematch), "opponent_wants" to (opp in d.rematch), "opponent_left" to (opp in d.left), "duel_id" to d.rematchId))
    }

    fun newDuel(kind: String, bet: Int, p1: Long, p2: Long?): Duel =
        Duel(next(), kind, bet, p1, p2, Words.pick(5, seq.toInt())).also { duels[it.id] = it }

    /** Takes the bets, rolls the dice for who starts, and lets a bot starting take its turn. */
    fun startDuel(d: Duel) {
        val p2 = d.p2 ?: return
        listOf(d.p1, p2).forEach { u -> players[u]!!.let { if (it.gold < d.bet) bad("NOT_ENOUGH_GOLD", "Yeterli altının yok"); it.addGold(-d.bet.toLong(), "duel_bet") } }
        var roll: Pair<Int, Int>
        do { roll = (1..6).random() to (1..6).random(); d.rolls += roll } while (roll.first == roll.second)
        d.first = if (roll.first > roll.second) d.p1 else p2
        d.turn = d.first; d.status = "active"; d.turnDeadline = now() + 60_000
        d.addLog("matched", null, mapOf("pot" to d.pot, "commission" to d.commission))
        d.addLog("dice", null, mapOf("rolls" to d.rolls.map { o("p1" to it.first, "p2" to it.second) }, "first" to d.first))
        botTurn(d)
        listOf(d.p1, p2).forEach { emit(it, "duel:started", o("id" to d.id)) }
    }

    fun duelGuess(d: Duel, u: Long, raw: String) {
        if (d.status != "active") bad("DUEL_ENDED", "Düello bitti")
        if (d.turn != u) bad("NOT_YOUR_TURN", "Sıra sende değil")
        val g = raw.trim().uppercase(TR)
        if (g.length != d.word.word.length) bad("BAD_LENGTH", "${d.word.word.length} harf girmelisin")
        d.g(u) += g
        val res = Words.score(g, d.word.word)
        d.addLog("guess", u, mapOf("guess" to g, "result" to res, "turn" to d.g(u).size, "greens" to res.count { it == "G" }, "yellows" to res.count { it == "Y" }))
        val opp = d.other(u)!!
        when {
            d.solved(u) -> finishDuel(d, u)
            d.done(u) && d.done(opp) -> finishDuel(d, null)
            else -> { d.turn = if (d.done(opp)) u else opp; d.turnDeadline = now() + 60_000 }
        }
        botTurn(d)
        emit(opp, "duel:update", o("id" to d.id))
    }

    /** The bot guesses list words of the right length and finds the word on its fourth go. */
    private fun botTurn(d: Duel) {
        val b = d.turn?.takeIf { bot(it) && d.status == "active" } ?: return
        val n = d.g(b).size
        duelGuess(d, b, if (n >= 3) d.word.word else Words.pick(d.word.word.length, d.id.toInt() + n + 1).word.let { if (it == d.word.word) Words.pick(d.word.word.length, d.id.toInt() + n + 2).word else it })
    }

    fun finishDuel(d: Duel, winner: Long?, result: String = "win") {
        d.status = "finished"; d.winner = winner; d.turn = null
        val p2 = d.p2 ?: return
        if (winner == null) { d.result = "draw"; listOf(d.p1, p2).forEach { players[it]!!.apply { duelsDraw++; addGold(d.bet.toLong(), "duel_refund") } } }
        else {
            d.result = result; val loser = d.other(winner)!!
            players[winner]!!.apply { duelsWon++; addGold((d.pot - d.commission).toLong(), "duel_win") }
            players[loser]!!.duelsLost++
        }
        d.addLog("settled", null, mapOf("winner" to winner, "prize" to (if (winner != null) d.pot - d.commission else 0), "commission" to d.commission, "refund" to (if (winner == null) d.bet else null)))
        listOf(d.p1, p2).forEach { emit(it, "duel:update", o("id" to d.id)) }
    }

    // --- socket.io client emits ---
    fun onClientEvent(u: Long, name: String, arg: JsonElement?) {
        val id = (arg as? JsonPrimitive)?.longOrNull
        when (name) {
            "room:join" -> id?.let { rooms[it] }?.let { emit(u, "room:update", o("room_id" to it.id)) }
            "room:leave", "ping:presence", "clan:join" -> players[u]?.online = true
        }
    }
}
