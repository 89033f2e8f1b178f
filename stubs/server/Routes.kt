/*
 * Maps each REST request under api/ to a handler that reads and changes the shared World and
 * returns a JSON object. The init block registers the handlers into one table, grouped by area.
 * dispatch picks the handler by method and path, fills the path parameters into the Call, and runs
 * the handler with the Call as receiver, so me, s, p and the other Call helpers are in scope. A
 * handler fails by throwing through bad or nf, which GameServer.handle turns into an error
 * response. That same handle call holds the world lock around dispatch, so each handler runs with
 * the world locked.
 */
package stubs.server

import kotlinx.serialization.json.JsonObject

/** The REST table: "VERB path" under api/, `{x}` a path parameter; the most literal match wins. */
class Routes(private val w: World) {
    /**
     * One table entry holds the verb, the path split on "/" into segments, and the handler. The
     * handler runs with the Call as receiver and returns the response body.
     */
    private class Route(val method: String, val segs: List<String>, val h: Call.() -> JsonObject)
    private val table = mutableListOf<Route>()
    /**
     * Registration order matters only on ties: when two routes match with the same number of
     * literal segments, maxByOrNull keeps the first one registered.
     */
    private fun on(method: String, path: String, h: Call.() -> JsonObject) { table += Route(method, path.split("/"), h) }

    fun dispatch(c: Call): JsonObject {
        // Trailing slashes are dropped, so "friends/" reaches the "friends" route. The segment
        // count must equal the route's exactly, so "users/1/extra" matches no "users/{id}".
        val segs = c.path.trimEnd('/').split("/")
        // Example: GET "users/search" matches both "users/{id}" (one literal segment) and
        // "users/search" (two literal segments), and the second wins. The same rule sends
        // "clans/requests" and "messages/unread-count" to their own handlers rather than to the
        // {id} routes. When nothing matches, the reply is 404 NOT_FOUND.
        val r = table.filter { it.method == c.method && it.segs.size == segs.size && it.segs.indices.all { i -> it.segs[i].startsWith("{") || it.segs[i] == segs[i] } }
            .maxByOrNull { it.segs.count { s -> !s.startsWith("{") } } ?: bad("NOT_FOUND", "Bulunamadı", 404)
        // Each {name} segment binds the request segment at the same index, URL-decoded. Example:
        // "game/levels/7/start" against "game/levels/{n}/start" gives params n = "7". Values stay
        // strings, and handlers convert them with pl or toInt.
        c.params = r.segs.indices.filter { r.segs[it].startsWith("{") }.associate { r.segs[it].trim('{', '}') to java.net.URLDecoder.decode(segs[it], "UTF-8") }
        return r.h(c)
    }

    /**
     * Handler lambdas read themeDefs, cosDefs, weekendOffer and the other properties declared
     * below only when a request runs them, which is after construction has finished. Reading one
     * of those properties directly in this init block would find it not yet set.
     */
    init { auth(); game(); shop(); social(); duels(); growth(); community(); misc() }
    /**
     * Throws through bad with a 404 and a Turkish "not found" message naming the thing. It never
     * returns, so it can end an elvis chain.
     */
    private fun nf(what: String): Nothing = bad("NOT_FOUND", "$what bulunamadı", 404)

    private fun auth() {
        on("POST", "auth/register") {
            val name = s("username") ?: bad("BAD_REQUEST", "Kullanıcı adı gerekli")
            // byLogin is asked with the wanted username, so a name already used as a login is
            // refused with 409 before any player is made.
            if (w.byLogin(name) != null) bad("TAKEN", "Bu kullanıcı adı alınmış", 409)
            w.login(w.newPlayer(name).apply { password = s("password"); email = s("email") })
        }
        on("POST", "auth/register-email") {
            val email = s("email")?.trim() ?: bad("BAD_REQUEST", "E-posta gerekli")
            if (w.byLogin(email) != null) bad("EMAIL_TAKEN", "Bu e-posta zaten kayıtlı", 409)
            // The generated name is "oyuncu" plus one more than the current player count. This
            // route sets nicknameSet and tutorialDone to false, where auth/register leaves
            // whatever a new player starts with.
            w.login(w.newPlayer("oyuncu${w.players.size + 1}").apply { this.email = email; password = s("password"); nicknameSet = false; tutorialDone = false })
        }
        on("POST", "auth/login") {
            val p = w.byLogin(s("login") ?: "")
            // An unknown login and a wrong password give the same 401 BAD_CREDENTIALS, so the
            // reply does not say which of the two failed.
            if (p == null || p.password != s("password")) bad("BAD_CREDENTIALS", "E-posta/kullanıcı adı veya şifre hatalı", 401)
            w.login(p)
        }
        on("POST", "auth/anonymous") {
            val key = s("anon_key") ?: bad("BAD_REQUEST", "Anahtar gerekli")
            // The provider string "anonymous:" plus the key identifies the guest, so sending the
            // same anon_key again signs in the same player instead of making a new one.
            // auth/google does the same with the raw id_token.
            val p = w.players.values.firstOrNull { it.provider == "anonymous:$key" }
                ?: w.newPlayer("misafir${w.players.size + 1}").apply { provider = "anonymous:$key"; nicknameSet = false; tutorialDone = false }
            w.login(p)
        }
        on("POST", "auth/google") {
            val t = s("id_token") ?: bad("BAD_REQUEST", "Google kimliği gerekli")
            val p = w.players.values.firstOrNull { it.provider == "google:$t" }
                ?: w.newPlayer("google${w.players.size + 1}").apply { provider = "google:$t"; nicknameSet = false; tutorialDone = false }
            w.login(p)
        }
        on("GET", "auth/me") { ok("user" to w.userJson(me, true)) }
        on("GET", "auth/nickname/check") {
            val n = q("nick")?.trim() ?: ""
            // The rules are checked in order: fewer than 3 or more than 16 characters after
            // trimming, then a case-insensitive clash with another player's username. The caller's
            // own current name counts as free. Example: "ab" gets the length reason even if
            // another player has that name.
            val reason = when { n.length < 3 -> "En az 3 karakter"; n.length > 16 -> "En fazla 16 karakter"
                w.players.values.any { it.username.equals(n, true) && it.id != me.id } -> "Bu ad alınmış"; else -> null }
            ok("available" to (reason == null), "reason" to reason)
        }
        on("POST", "auth/nickname") {
            val n = s("nickname")?.trim() ?: ""
            // Applies the same length and uniqueness rules as nickname/check, and enforces them
            // here because the check route only reports.
            if (n.length !in 3..16) bad("BAD_NICK", "Takma ad 3-16 karakter olmalı")
            if (w.players.values.any { it.username.equals(n, true) && it.id != me.id }) bad("NICK_TAKEN", "Bu takma ad alınmış", 409)
            me.username = n; me.nicknameSet = true; ok("user" to w.userJson(me, true))
        }
        on("POST", "auth/link-email") {
            val email = s("email")?.trim() ?: bad("BAD_REQUEST", "E-posta gerekli")
            // Linking an e-mail already on this same player is allowed; only another player's use
            // of it is refused. Setting provider to "local" makes DELETE users/me ask for this
            // password from then on.
            if (w.byLogin(email).let { it != null && it != me }) bad("EMAIL_TAKEN", "Bu e-posta zaten kayıtlı", 409)
            me.email = email; me.password = s("password"); me.provider = "local"; ok("user" to w.userJson(me, true))
        }
        on("GET", "users/{id}") { ok("user" to w.userJson(w.player(pl("id")))) }
        on("GET", "users/search") {
            val q = q("q")?.trim() ?: ""
            // An empty query returns no items rather than every player, and the caller never
            // appears in the results.
            ok("items" to w.players.values.filter { it.id != me.id && q.isNotEmpty() && it.username.contains(q, true) }
                .map { o("id" to it.id, "username" to it.username, "level" to it.level, "score" to it.score) })
        }
        on("PATCH", "users/me/settings") {
            // Only keys present in the body change anything. A missing or non-boolean value makes
            // b return null, which leaves that setting as it was.
            b("sound_on")?.let { me.sound = it }; b("music_on")?.let { me.music = it }
            b("tutorial_done")?.let { me.tutorialDone = it }; s("lang")?.let { me.lang = it }; ok()
        }
        on("DELETE", "users/me") {
            // Only players with provider "local" must confirm with their password; guest and
            // Google accounts are removed without one. All of the player's tokens are dropped
            // along with the player.
            if (me.provider == "local" && s("password") != me.password) bad("WRONG_PASSWORD", "Şifre hatalı", 403)
            w.tokens.values.removeAll { it == me.id }; w.players.remove(me.id); ok() }
        on("GET", "users/me/badges") {
            // A mail counts when it is unread, or when it still holds an unclaimed gold or joker
            // reward, so a read gift stays counted until it is claimed.
            ok("mail" to me.mail.count { !it.read || (!it.claimed && (it.gold > 0 || it.jokers.isNotEmpty())) },
                "messages" to w.messages.count { it.to == me.id && !it.read },
                "friend_requests" to w.requests.values.count { it.second == me.id }, "duel_invites" to w.invites.values.count { it == me.id })
        }
        on("GET", "users/me/stats") {
            val games = me.wins + me.losses; val duels = me.duelsWon + me.duelsLost + me.duelsDraw
            // Each rank is the player's place, starting at 1, when all players, bots included, are
            // sorted by that period's points. Players with equal points keep the order of the
            // players map.
            val ranks = listOf("daily", "weekly", "monthly").associateWith { per -> w.players.values.sortedByDescending { periodScore(it, per) }.indexOf(me) + 1 }
            // Merging with minOf keeps the best (lowest) rank seen so far. bestRanks only changes
            // when this route is called.
            ranks.forEach { (per, r) -> me.bestRanks.merge(per, r, ::minOf) }
            // win_rate is a percentage: 3 wins in 4 games gives 75.0, and no games gives 0.0
            // rather than a division by zero. attempts_distribution counts the caller's won
            // sessions by number of guesses, with the guess count as a string key, e.g. {"3": 2,
            // "4": 1}.
            ok("stats" to o("games_played" to games, "games_won" to me.wins, "games_lost" to me.losses,
                "win_rate" to (if (games > 0) me.wins * 100.0 / games else 0.0), "levels_won" to me.level - 1,
                "duels_played" to duels, "duels_won" to me.duelsWon, "duels_lost" to me.duelsLost, "duels_draw" to me.duelsDraw,
                "current_streak" to me.streak, "best_streak" to me.bestStreak,
                "current_ranks" to ranks, "best_ranks" to me.bestRanks,
                "attempts_distribution" to w.sessions.values.filter { it.user == me.id && it.status == "won" }.groupingBy { it.guesses.size.toString() }.eachCount()))
        }
        on("GET", "users/me/transactions") { ok("items" to me.tx.reversed()) }
        on("GET", "users/me/languages") { ok("current" to me.lang, "items" to listOf(o("code" to "tr", "name" to "Türkçe", "flag" to "🇹🇷", "words" to Words.all.size),
            o("code" to "en", "name" to "English", "flag" to "🇬🇧", "words" to 0))) }  // the stand-in's words are Turkish only
    }

    /**
     * Runs regen and then refuses with 403 NO_LIVES when lives is 0 or below. Level starts and
     * mode starts outside GameS.LIFE_FREE call this guard; the daily, trio, room and challenge
     * starts do not.
     */
    private fun startGuard(p: Player) { p.regen(); if (p.lives <= 0) bad("NO_LIVES", "Canın kalmadı. Biraz bekle ya da reklam izle.", 403) }
    /**
     * Gives the word length for level n. Levels 1 to 10 use 5 letters; later levels use 4 + n % 5,
     * so 11 → 5, 12 → 6, 13 → 7, 14 → 8 and 15 → 4, and then the cycle repeats.
     */
    private fun levelLen(n: Int) = if (n <= 10) 5 else 4 + n % 5

    private fun game() {
        on("GET", "game/levels") {
            // page is at least 1 and size is clamped to 1..100. from is the first level number on
            // the page, so page 3 with size 100 starts at 201.
            val page = (q("page")?.toIntOrNull() ?: 1).coerceAtLeast(1); val size = (q("size")?.toIntOrNull() ?: 100).coerceIn(1, 100)
            val from = (page - 1) * size + 1
            // The range ends at min(301, from + size), so levels stop at 300: page 3 with size 100
            // lists 201..300 and page 4 is empty. A level is completed when it is below me.level
            // and unlocked when it is at most me.level. Completed levels show 3 stars, all others
            // 0.
            ok("current_level" to me.level, "total" to 300, "max_level" to 300, "items" to (from until minOf(301, from + size)).map { n ->
                o("level_number" to n, "reward_gold" to 20 + n, "reward_xp" to 10, "category" to Words.pick(levelLen(n), n * 7).category,
                    "word_length" to levelLen(n), "completed" to (n < me.level), "unlocked" to (n <= me.level), "stars" to (if (n < me.level) 3 else 0))
            })
        }
        on("POST", "game/levels/{n}/start") {
            val n = p("n").toInt()
            // A level may start only if it is at most the player's current level, so replaying a
            // completed level is allowed.
            if (n > me.level) bad("LEVEL_LOCKED", "Bu bölüm henüz kilitli", 403)
            startGuard(me)
            val s = w.newSession(me, "level", Words.pick(levelLen(n), n * 7)).apply { level = n }
            ok("session" to s.json(me))
        }
        on("POST", "game/daily/start") {
            // The stored daily session is reused while dailyDay is still today, whatever its
            // status, so a won or lost daily comes back as it is. A new daily draws a 5-letter
            // word seeded by the day of the year, and no life check is made.
            val s = me.daily?.takeIf { me.dailyDay == today() }
                ?: w.newSession(me, "daily", Words.pick(5, java.time.LocalDate.now().dayOfYear)).also { me.daily = it; me.dailyDay = today() }
            ok("session" to s.json(me))
        }
        on("GET", "game/modes") {
            // a category deals any of its words, of every length in the list
            fun lengths(id: String) = if (id == "category") Words.all.minOf { it.word.length }..Words.all.maxOf { it.word.length } else GameS.lengths(id)
            // Only the first four MODES entries are offered, the same set the start route accepts.
            // hard gets 6 attempts and the others 5, and only timed has a limit, 90 seconds.
            // active_run is left out when the player has no active run.
            ok("items" to GameS.MODES.entries.take(4).map { (id, t) -> o("id" to id, "title" to t.first, "emoji" to t.second,
                "desc" to "${t.first} modunda kelimeyi bul", "gold" to GameS.modeGold(id, 30), "xp" to 10, "attempts" to (if (id == "hard") 6 else 5),
                "seconds" to (if (id == "timed") 90 else null), "min_len" to lengths(id).first, "max_len" to lengths(id).last) },
                "active_run" to me.run?.takeIf { it.status == "active" }?.let { GameS.runJson(it) })
        }
        on("GET", "game/modes/categories") { ok("items" to Words.categories.map { c -> o("name" to c, "count" to Words.all.count { it.category == c }) }) }
        on("POST", "game/modes/{mode}/start") {
            val mode = p("mode")
            // Modes past the first four MODES entries are refused with 404 even if MODES defines
            // them.
            if (mode !in GameS.MODES.keys.take(4)) bad("BAD_MODE", "Bilinmeyen mod", 404)
            if (mode !in GameS.LIFE_FREE) startGuard(me)
            // A category from the body is used only if it is a known one. Otherwise the category
            // mode draws a random category, and every other mode uses none.
            val cat = s("category")?.takeIf { it in Words.categories } ?: if (mode == "category") Words.categories.random() else null
            // A marathon reuses the active run, so each start adds to it. A new Run is made only
            // when there is no run or the current one is no longer active.
            if (mode == "marathon" && me.run?.status != "active") me.run = Run(w.next())
            // With a category, the word comes from that category. Without one, it comes from a
            // random length among the mode's lengths. Either way, w.next() is passed as the seed.
            val word = if (cat != null) Words.pickIn(cat, (w.next()).toInt()) else Words.pick(GameS.lengths(mode).random(), w.next().toInt())
            // Only timed sessions get a deadline, 90 000 ms from now, matching the 90 seconds that
            // game/modes lists.
            val s = w.newSession(me, mode, word).apply { if (mode == "timed") deadline = now() + 90_000 }
            ok("session" to s.json(me))
        }
        on("POST", "game/modes/marathon/end") {
            // The run is marked ended and detached in one step. With no run, the reply carries no
            // run instead of an error.
            val r = me.run; r?.status = "ended"; me.run = null
            ok("run" to r?.let { GameS.runJson(it) })
        }
        on("POST", "game/sessions/{id}/guess") { val s = w.session(me, pl("id")); w.guess(me, s, s("guess") ?: ""); ok("session" to s.json(me)) }
        on("POST", "game/sessions/{id}/joker") { val s = w.session(me, pl("id")); w.joker(me, s, s("type") ?: ""); ok("session" to s.json(me)) }
        on("POST", "game/sessions/{id}/giveup") {
            val s = w.session(me, pl("id"))
            // Giving up a session that has already finished changes nothing and just returns it;
            // only active or dying sessions are lost.
            if (s.status == "active" || s.status == "dying") w.lose(me, s)
            ok("session" to s.json(me))
        }
        on("POST", "game/sessions/{id}/revive") {
            val s = w.session(me, pl("id"))
            // A session can be revived once, and only while it is dying. Reviving uses one of the
            // day's ads and adds two attempts, so 5 become 7.
            if (s.status != "dying" || s.revived) bad("NOT_REVIVABLE", "Bu oyun artık canlandırılamaz")
            if (me.adsLeft() <= 0) bad("AD_LIMIT", "Bugünkü reklam hakkın doldu", 429)
            me.ads++; s.revived = true; s.maxAttempts += 2; s.status = "active"
            ok("session" to s.json(me))
        }
        on("GET", "lives") { ok("lives" to me.livesJson()) }
        on("POST", "lives/ad") {
            if (me.adsLeft() <= 0) bad("AD_LIMIT", "Bugünkü reklam hakkın doldu", 429)
            // The ad limit is checked before the lives, so with no ads left the reply is AD_LIMIT
            // even when lives are full. regen runs before the MAX_LIVES check, as in startGuard.
            me.regen(); if (me.lives >= MAX_LIVES) bad("LIVES_FULL", "Canların zaten dolu")
            me.ads++; me.lives++
            ok("lives" to me.livesJson(), "granted" to 1, "remaining_today" to me.adsLeft())
        }
        on("GET", "cards") {
            // quantity is the player's count of that card. It is null when the player has none,
            // and o then leaves the key out.
            ok("types" to CARD_TYPES.map { (id, n) -> o("id" to id, "name" to n, "quantity" to me.cards[id]) },
                "daily_available" to (me.cardsDaily != today()), "daily_free" to 1, "pack" to o("price_gold" to 150, "size" to 3),
                "drop_chance_percent" to CARD_DROP_PERCENT)
        }
        on("POST", "cards/daily") {
            if (me.cardsDaily == today()) bad("ALREADY_CLAIMED", "Günlük kartını zaten aldın")
            // The day is stamped before the card is drawn. One random type is added with merge, so
            // the first card of a type starts at 1.
            me.cardsDaily = today(); val c = CARD_TYPES.keys.random(); me.cards.merge(c, 1, Int::plus)
            ok("cards" to listOf(o("id" to c, "name" to CARD_TYPES[c], "quantity" to 1)), "gold" to me.gold)
        }
        on("POST", "cards/pack") {
            // The 150 gold is taken first. The three cards are drawn independently, so one pack
            // can hold the same type twice.
            me.spend(150, "card_pack")
            val got = List(3) { CARD_TYPES.keys.random() }.onEach { me.cards.merge(it, 1, Int::plus) }
            ok("cards" to got.map { o("id" to it, "name" to CARD_TYPES[it], "quantity" to 1) }, "gold" to me.gold)
        }
        on("POST", "cards/use") {
            // A missing session_id is passed to w.session as 0.
            val s = w.session(me, l("session_id") ?: 0); val card = s("card") ?: ""
            if (s.status != "active") bad("SESSION_ENDED", "Bu oyun bitti")
            // A card the player holds none of, including an unknown name, is refused before
            // anything changes.
            if ((me.cards[card] ?: 0) <= 0) bad("NO_CARD", "Bu karttan yok")
            // The card is spent before its effect, so a REVEAL when every position is already
            // known still uses it up.
            me.cards[card] = me.cards.getValue(card) - 1
            // FIRST reveals position 0 and REVEAL the first position still null in known. Any
            // other held card fills vowels with the word's distinct vowels, in order of first
            // appearance, instead of revealing a letter.
            val newly = when (card) {
                "FIRST" -> listOfNotNull(s.reveal(0))
                "REVEAL" -> listOfNotNull(s.known.indices.firstOrNull { s.known[it] == null }?.let { s.reveal(it) })
                else -> { s.vowels = s.word.word.filter { it in Words.VOWELS }.map { it.toString() }.distinct(); emptyList() }
            }
            ok("revealed" to s.revealed.map { o("pos" to it.first, "letter" to it.second) }, "newly" to newly.map { o("pos" to it.first, "letter" to it.second) },
                "vowels" to s.vowels, "cards" to me.cards)
        }
        on("GET", "trio") {
            trioDay(me)
            // Slot n pays 50·n gold and 10·n XP and uses a word of 4 + n letters, so slots 1..3
            // give 50/100/150 gold and 5/6/7 letters. A slot counts as done once its session has
            // left the active and dying states, whether it was won or lost.
            ok("slots" to (1..3).map { n -> val s = me.trio[n]
                o("slot" to n, "name" to "Kelime $n", "emoji" to listOf("🥉", "🥈", "🥇")[n - 1], "gold" to 50 * n, "xp" to 10 * n, "attempts" to 5,
                    "word_length" to 4 + n, "category" to trioWord(n).category, "done" to (s != null && s.status != "active" && s.status != "dying"),
                    "won" to (s?.status == "won"), "attempts_used" to (s?.guesses?.size ?: 0)) },
                "combo" to o("gold" to 300, "xp" to 30, "score" to 3))
        }
        on("POST", "trio/{slot}/start") {
            // Only slots 1 to 3 exist. A slot that is not a number makes toInt throw, which
            // GameServer.handle answers with 400 BAD_REQUEST.
            val n = p("slot").toInt(); if (n !in 1..3) bad("BAD_SLOT", "Geçersiz kelime", 404)
            trioDay(me)
            // getOrPut keeps one session per slot, so starting a slot again returns the same
            // session, even a lost one, until trioDay clears the map on a new day.
            val s = me.trio.getOrPut(n) { w.newSession(me, "trio", trioWord(n)).apply { trioSlot = n } }
            ok("session" to s.json(me))
        }
    }
    /**
     * Clears every slot when the stored day differs from today, so the trio resets on the first
     * read or start of a new day.
     */
    private fun trioDay(p: Player) { if (p.trioDay != today()) { p.trioDay = today(); p.trio.clear() } }
    /**
     * The seed dayOfYear * 3 + n differs for each slot and each day. The length 4 + n matches the
     * word_length the trio listing shows.
     */
    private fun trioWord(n: Int) = Words.pick(4 + n, java.time.LocalDate.now().dayOfYear * 3 + n)

    /**
     * Built on each call for the given player, so the starter pack's sold_out follows that
     * player's onceBought. The last entry is weekendOffer with kind "offer" added, which
     * purchase/verify can find by id "weekend" or by sku "offer_weekend".
     */
    private fun catalog(p: Player) = listOf(
        o("id" to "gold_small", "sku" to "gold_1000", "kind" to "gold", "title" to "1000 Altın", "gold" to 1000, "price" to 29.99, "emoji" to "🪙"),
        o("id" to "gold_big", "sku" to "gold_5000", "kind" to "gold", "title" to "5000 Altın", "gold" to 5000, "bonus" to 500, "price" to 99.99, "emoji" to "💰", "badge" to "EN İYİ"),
        o("id" to "starter", "sku" to "starter_pack", "kind" to "bundle", "title" to "Başlangıç Paketi", "gold" to 2000, "jokers" to mapOf("HINT" to 5, "EXTRA" to 3),
            "price" to 49.99, "emoji" to "🎁", "once" to true, "sold_out" to ("starter" in p.onceBought)),
        o("id" to "vip", "sku" to "vip_monthly", "kind" to "vip", "title" to "VIP Üyelik", "price" to 79.99, "emoji" to "👑", "subscription" to true),
        JsonObject(weekendOffer + ("kind" to js("offer"))))
    /**
     * Shared by catalog and the offers route; the offers route sends it without a kind field.
     */
    private val weekendOffer = o("id" to "weekend", "sku" to "offer_weekend", "title" to "Hafta Sonu Fırsatı", "desc" to "Altın ve joker",
        "gold" to 3000, "jokers" to mapOf("HINT" to 3), "price" to 39.99, "old_price" to 79.99, "hours" to 48, "seconds_left" to 86_400, "discount_percent" to 50)

    private fun shop() {
        on("GET", "jokers") {
            // Ids are positions in JOKER_PRICES starting at 1, so they follow that map's iteration
            // order.
            ok("items" to JOKER_PRICES.entries.mapIndexed { i, (t, price) -> o("id" to i + 1, "type" to t, "name" to JOKER_NAMES[t], "price" to price) },
                "owned" to me.jokers)
        }
        on("POST", "jokers/buy") {
            // A missing or non-positive quantity becomes 1. The cost is price times quantity as a
            // Long, e.g. 3 jokers at 40 gold cost 120, and it is taken before the jokers are
            // added.
            val type = s("type") ?: ""; val qty = (i("quantity") ?: 1).coerceAtLeast(1)
            val price = JOKER_PRICES[type] ?: bad("BAD_JOKER", "Bilinmeyen joker")
            me.spend(price.toLong() * qty, "joker_buy"); me.jokers.merge(type, qty, Int::plus)
            ok("gold" to me.gold, "jokers" to me.jokers)
        }
        on("GET", "shop/catalog") {
            ok("ad_gold" to o("enabled" to true, "gold" to 50, "daily_limit" to 5, "remaining_today" to 5 - me.adGold.also { me.adsLeft() }),
                "iap" to o("enabled" to true, "mode" to "google", "coming_soon" to false), "items" to catalog(me))
        }
        on("POST", "shop/ad-gold") {
            me.adsLeft(); if (me.adGold >= 5) bad("AD_LIMIT", "Bugünkü reklam hakkın doldu", 429)
            me.adGold++; me.ads++; me.addGold(50, "ad_gold")
            ok("gold" to me.gold, "granted" to 50, "remaining_today" to 5 - me.adGold)
        }
        on("POST", "shop/purchase/verify") {
            val product = s("product_id") ?: ""; val token = s("purchase_token") ?: ""
            // When w.serverPaid() is false, verification is refused with 402 before the token is
            // looked at.
            if (!w.serverPaid()) bad("NOT_PAID", "Ödeme doğrulanamadı", 402)
            // A purchase token already recorded for this player is answered with already = true
            // and the current balances, and nothing is granted a second time.
            if (token in me.purchases) return@on ok("already" to true, "gold" to me.gold, "jokers" to me.jokers)
            // The product may be named by catalog id or by sku, e.g. "gold_big" or "gold_5000".
            val item = catalog(me).firstOrNull { it["id"].str() == product || it["sku"].str() == product }
            // In the catalog only the starter pack is marked once, so checking onceBought for
            // "starter" covers it.
            if (item?.get("once").str() == "true" && "starter" in me.onceBought) bad("ALREADY_OWNED", "Bu paket zaten alınmış", 409)
            me.purchases += token
            var gold = 0; var jokers = emptyMap<String, Int>(); var vipUntil: String? = null; var premium = false
            // The vip, season_premium and piggy_open branches come before the catalog branch. This
            // order matters because the VIP catalog entry has no gold field: str() would give ""
            // and toInt would throw.
            when {
                product == "vip" || product == "vip_monthly" -> { me.vipUntil = now() + 30L * 86_400_000; vipUntil = iso(me.vipUntil!!) }
                product == "season_premium" -> { me.seasonPremium = true; premium = true }
                // piggy_open pays out whatever the piggy holds and then empties it. season_premium
                // and piggy_open are not catalog entries, so item is null for them.
                product == "piggy_open" -> { gold = me.piggy; me.piggy = 0; me.piggyOpened++ }
                item != null -> {
                    // gold is the item's gold plus any bonus, so gold_big gives 5000 + 500 = 5500.
                    // jokers come from the item's jokers object, e.g. HINT 5 and EXTRA 3 for the
                    // starter pack.
                    gold = item["gold"].str().toInt() + (item["bonus"]?.str()?.toInt() ?: 0)
                    jokers = (item["jokers"] as? JsonObject)?.mapValues { it.value.str().toInt() } ?: emptyMap()
                    if (product == "starter" || product == "starter_pack") me.onceBought += "starter"
                }
                else -> bad("BAD_PRODUCT", "Bilinmeyen ürün", 404)
            }
            me.addGold(gold.toLong(), "purchase", product); jokers.forEach { (k, v) -> me.jokers.merge(k, v, Int::plus) }
            // granted echoes what this purchase added. Null fields, such as vip_until outside a
            // VIP purchase, are left out by o.
            ok("gold" to me.gold, "jokers" to me.jokers, "granted" to o("gold" to gold, "jokers" to jokers, "season_premium" to premium, "vip_until" to vipUntil))
        }
        on("GET", "offers") {
            ok("items" to listOf(weekendOffer))
        }
        on("GET", "vip") {
            ok("active" to me.vip, "until" to me.vipUntil?.let { iso(it) }, "sku" to "vip_monthly", "price" to 79.99,
                "benefits" to o("daily_gold" to 200, "ad_free" to true, "extra_lives" to 2, "joker_discount_percent" to 20),
                "daily_claimable" to (me.vip && me.vipClaimed != today()))
        }
        on("POST", "vip/claim") {
            if (!me.vip) bad("NOT_VIP", "VIP üyeliğin yok", 403)
            // VIP gold can be claimed once a day: vipClaimed holds the day of the last claim.
            if (me.vipClaimed == today()) bad("ALREADY_CLAIMED", "Bugünkü VIP altınını zaten aldın")
            me.vipClaimed = today(); me.addGold(200, "vip_daily"); ok("granted" to 200, "gold" to me.gold)
        }
    }

    private fun mailJson(m: Mail) = o("id" to m.id, "title" to m.title, "content" to m.content, "reward_gold" to m.gold, "reward_jokers" to m.jokers,
        "claimed" to m.claimed, "read" to m.read, "created_at" to m.createdAt, "type" to (if (m.gold > 0 || m.jokers.isNotEmpty()) "gift" else "system"))
    private fun claim(p: Player, m: Mail): Boolean {
        // A mail that is already claimed, or has neither gold nor jokers, gives false and nothing
        // changes. The callers use false to skip that mail or to reply ALREADY_CLAIMED.
        if (m.claimed || (m.gold == 0 && m.jokers.isEmpty())) return false
        // Claiming also marks the mail read, so it stops counting in the mail badge.
        m.claimed = true; m.read = true; p.addGold(m.gold.toLong(), "mail", m.title); m.jokers.forEach { (k, v) -> p.jokers.merge(k, v, Int::plus) }
        return true
    }
    private fun friendJson(p: Player) = o("id" to p.id, "username" to p.username, "level" to p.level, "score" to p.score,
        "avatar" to p.equipped["avatar"], "online" to (p.online || p.bot), "duels_won" to p.duelsWon, "words_solved" to p.solved.size,
        "daily_done" to (p.daily?.status == "won"))
    private fun msgJson(m: Msg) = o("id" to m.id, "sender_id" to m.from, "message" to m.text, "read" to m.read, "created_at" to m.createdAt)
    /** A player's points in a leaderboard period: the points of its days (today, this week since Monday, this month). */
    private fun periodScore(p: Player, period: String): Long {
        val d = java.time.LocalDate.now()
        // Finds the period's first day as an ISO date. daily starts today, weekly on the Monday of
        // the current week (six days back on a Sunday), and monthly on the first of the month. Any
        // other period ends in 404 BAD_PERIOD.
        val from = when (period) { "daily" -> d; "weekly" -> d.with(java.time.DayOfWeek.MONDAY); "monthly" -> d.withDayOfMonth(1); else -> bad("BAD_PERIOD", "Geçersiz dönem", 404) }.toString()
        // Keys are compared with from as strings. For keys in the same yyyy-MM-dd form, string
        // order is date order, so every day from the start through today is summed.
        return p.dailyScore.filterKeys { it >= from }.values.sum()
    }

    private fun social() {
        on("GET", "mail") { ok("items" to me.mail.reversed().map { mailJson(it) }) }
        on("POST", "mail/{id}/read") { (me.mail.firstOrNull { it.id == pl("id") } ?: nf("Posta")).read = true; ok() }
        on("POST", "mail/{id}/claim") {
            val m = me.mail.firstOrNull { it.id == pl("id") } ?: nf("Posta")
            if (!claim(me, m)) bad("ALREADY_CLAIMED", "Bu ödül zaten alındı")
            ok("gold" to me.gold)
        }
        on("POST", "mail/claim-all") {
            // filter calls claim on every mail and keeps those that paid out, so the claiming
            // happens inside the filter.
            val got = me.mail.filter { claim(me, it) }
            ok("gold" to me.gold, "claimed" to o("gold" to got.sumOf { it.gold }, "count" to got.size,
                "jokers" to got.flatMap { it.jokers.entries }.groupBy({ it.key }, { it.value }).mapValues { it.value.sum() }))
        }
        on("DELETE", "mail/{id}") { me.mail.removeIf { it.id == pl("id") }; ok() }
        // Only mails with nothing left to claim are deleted, so unclaimed gifts survive a
        // clear-all. The count uses the same condition and is taken before the removal.
        on("DELETE", "mail") { val n = me.mail.count { it.claimed || (it.gold == 0 && it.jokers.isEmpty()) }; me.mail.removeIf { it.claimed || (it.gold == 0 && it.jokers.isEmpty()) }; ok("deleted" to n) }

        on("GET", "friends") { ok("items" to me.friends.mapNotNull { w.players[it] }.map { friendJson(it) }) }
        on("GET", "friends/requests") {
            fun j(e: Map.Entry<Long, Pair<Long, Long>>, other: Long) = w.players[other]?.let { o("id" to e.key, "user_id" to it.id, "username" to it.username, "level" to it.level) }
            // Each request is stored under its map key as a (from, to) pair. incoming lists
            // requests addressed to the caller and outgoing those the caller sent. A request whose
            // other player no longer exists is dropped.
            ok("incoming" to w.requests.entries.filter { it.value.second == me.id }.mapNotNull { j(it, it.value.first) },
                "outgoing" to w.requests.entries.filter { it.value.first == me.id }.mapNotNull { j(it, it.value.second) })
        }
        on("POST", "friends/request") {
            // user_id is tried first and then username, matched without regard to case. If neither
            // finds a player, the reply is 404.
            val to = l("user_id")?.let { w.player(it) } ?: s("username")?.let { n -> w.players.values.firstOrNull { it.username.equals(n, true) } }
                ?: nf("Oyuncu")
            if (to.id == me.id) bad("SELF", "Kendine istek gönderemezsin")
            if (to.id in me.friends) bad("ALREADY_FRIENDS", "Zaten arkadaşsınız", 409)
            // Only a request in the same direction counts as a duplicate, so a reverse request is
            // still stored if the other player has already asked the caller.
            if (w.requests.values.any { it == me.id to to.id }) bad("ALREADY_SENT", "İstek zaten gönderildi", 409)
            // A bot target skips the request map: both friend lists change at once, and the caller
            // gets friend:accepted.
            if (to.bot) { me.friends += to.id; to.friends += me.id; w.emit(me.id, "friend:accepted", o("user_id" to to.id)) }  // a bot accepts at once
            else { w.requests[w.next()] = me.id to to.id; w.emit(to.id, "friend:request", o("user_id" to me.id)) }
            ok()
        }
        on("POST", "friends/{id}/accept") {
            // Only the addressee may accept; anyone else gets the same 404 as for an unknown id.
            val (from, to) = w.requests[pl("id")]?.takeIf { it.second == me.id } ?: nf("İstek")
            w.requests.remove(pl("id")); me.friends += from; w.player(from).friends += to
            w.emit(from, "friend:accepted", o("user_id" to me.id)); ok("accepted" to true)
        }
        on("POST", "friends/{id}/reject") { w.requests.remove(pl("id")) ?: nf("İstek"); ok("accepted" to false) }
        on("DELETE", "friends/{userId}") { val u = pl("userId"); me.friends -= u; w.players[u]?.friends?.remove(me.id); ok() }

        on("GET", "messages") {
            val mine = w.messages.filter { it.from == me.id || it.to == me.id }
            // Builds one entry per other player, showing that pair's last message in w.messages
            // order. Conversations with a removed player are left out.
            ok("items" to mine.groupBy { if (it.from == me.id) it.to else it.from }.mapNotNull { (other, ms) ->
                val last = ms.last(); val u = w.players[other] ?: return@mapNotNull null
                o("user_id" to other, "username" to u.username, "message" to last.text, "created_at" to last.createdAt,
                    "sender_id" to last.from, "unread" to ms.count { it.to == me.id && !it.read })
            })
        }
        on("GET", "messages/unread-count") { ok("count" to w.messages.count { it.to == me.id && !it.read }) }
        on("GET", "messages/{userId}") {
            val other = pl("userId")
            val ms = w.messages.filter { (it.from == me.id && it.to == other) || (it.from == other && it.to == me.id) }
            // Opening a thread marks the caller's incoming messages read. The other player is told
            // with message:read only when something was unread, so opening the thread again sends
            // no event.
            if (ms.any { it.to == me.id && !it.read }) { ms.filter { it.to == me.id }.forEach { it.read = true }; w.emit(other, "message:read", o("by" to me.id)) }
            ok("items" to ms.map { msgJson(it) })
        }
        on("POST", "messages/{userId}") {
            val to = w.player(pl("userId")); val text = s("message")?.trim() ?: ""
            if (text.isEmpty()) bad("EMPTY", "Mesaj boş olamaz")
            val m = Msg(w.next(), me.id, to.id, text); w.messages += m
            // A bot reads the message at once and answers with a fixed thank-you. The sender
            // therefore gets message:read and then message:new from the bot.
            if (to.bot) {  // the bot reads it and answers
                m.read = true; w.emit(me.id, "message:read", o("by" to to.id))
                w.messages += Msg(w.next(), to.id, me.id, "Mesajın için teşekkürler! 😊"); w.emit(me.id, "message:new", o("sender_id" to to.id))
            } else w.emit(to.id, "message:new", o("sender_id" to me.id))
            ok("item" to msgJson(m))
        }
        // Only a message sent by the caller can be removed by this route.
        on("DELETE", "messages/{userId}/{msgId}") { w.messages.removeIf { it.id == pl("msgId") && it.from == me.id }; ok() }

        on("GET", "leaderboard/{period}") {
            val period = p("period")
            // period_key names the period: today's date for daily, "year-Wn" with the ISO week
            // number for weekly, and the first seven characters of today's date ("yyyy-MM") for
            // monthly.
            val key = when (period) { "daily" -> today(); "weekly" -> "${java.time.LocalDate.now().year}-W${java.time.LocalDate.now().get(java.time.temporal.IsoFields.WEEK_OF_WEEK_BASED_YEAR)}"
                "monthly" -> today().take(7); else -> bad("BAD_PERIOD", "Geçersiz dönem", 404) }
            fun sc(p: Player) = periodScore(p, period)
            // Everyone is ranked, bots included, by the period's points. rank is the list position
            // plus one, so equal scores still get different ranks.
            val sorted = w.players.values.sortedByDescending { sc(it) }
            ok("period_type" to period, "period_key" to key, "items" to sorted.mapIndexed { i, p ->
                o("user_id" to p.id, "username" to p.username, "level" to p.level, "score" to sc(p), "rank" to i + 1, "avatar" to p.equipped["avatar"]) },
                "me" to o("user_id" to me.id, "score" to sc(me), "rank" to sorted.indexOf(me) + 1),
                "rewards" to listOf(o("from" to 1, "to" to 1, "gold" to 500), o("from" to 2, "to" to 3, "gold" to 250)))
        }

        on("GET", "support/meta") { ok("categories" to listOf("Genel", "Hata", "Ödeme", "Hesap"), "max_open" to 3, "max_file_mb" to 6) }
        on("GET", "support/tickets") { val mine = w.tickets.values.filter { it.user == me.id }.reversed(); ok("items" to mine.map { ticketJson(it) }, "unread" to mine.sumOf { it.unread }) }
        on("POST", "support/tickets") {
            // Text fields and an optional file come from the multipart body. The player's message
            // is added before the ticket is stored, so a blank message with no file fails without
            // leaving a ticket behind.
            val (t, file) = parts
            val k = Ticket(w.next(), me.id, t["subject"] ?: "", t["category"] ?: "")
            addTicketMsg(me, k, t["message"] ?: "", file); w.tickets[k.id] = k
            // An automatic support reply is added at once, which leaves the ticket answered with
            // one unread message.
            k.messages += o("id" to w.next(), "from_admin" to true, "sender" to "Destek", "message" to "Talebini aldık, en kısa sürede dönüş yapacağız.", "created_at" to iso())
            k.status = "answered"; k.unread = 1
            ok("ticket" to ticketJson(k), "messages" to k.messages)
        }
        // Reading a ticket clears its unread count.
        on("GET", "support/tickets/{id}") { val k = ticket(me, pl("id")); k.unread = 0; ok("ticket" to ticketJson(k), "messages" to k.messages) }
        on("POST", "support/tickets/{id}/messages") {
            val k = ticket(me, pl("id")); if (k.status == "closed") bad("TICKET_CLOSED", "Bu talep kapatıldı")
            // A reply from the player sets the ticket back to open; a closed ticket refuses
            // replies.
            val (t, file) = parts; addTicketMsg(me, k, t["message"] ?: "", file); k.status = "open"
            ok("ticket" to ticketJson(k), "messages" to k.messages)
        }
        on("POST", "support/tickets/{id}/close") { ticket(me, pl("id")).status = "closed"; ok() }
        on("DELETE", "support/tickets/{id}") { w.tickets.remove(ticket(me, pl("id")).id); ok() }
    }
    private fun ticket(p: Player, id: Long) = w.tickets[id]?.takeIf { it.user == p.id } ?: nf("Talep")
    private fun ticketJson(k: Ticket) = o("id" to k.id, "subject" to k.subject, "status" to k.status, "category" to k.category,
        "unread" to k.unread, "created_at" to k.createdAt, "updated_at" to k.updatedAt)
    private fun addTicketMsg(p: Player, k: Ticket, text: String, file: ByteArray?) {
        if (text.isBlank() && file == null) bad("EMPTY", "Mesaj boş olamaz")
        // A file is stored in w.files under /uploads/tickets/, the path GameServer.handle serves
        // as image/jpeg, and that path becomes the message's attachment. With no file, attachment
        // is null and left out.
        val path = file?.let { "/uploads/tickets/${w.next()}.jpg".also { f -> w.files[f] = it } }
        k.messages += o("id" to w.next(), "from_admin" to false, "sender" to p.username, "message" to text, "attachment" to path, "created_at" to iso())
        k.updatedAt = iso()
    }

    private fun duels() {
        on("GET", "duels/config") { ok("presets" to listOf(0, 50, 100, 250, 500), "min_bet" to 0, "max_bet" to 5000, "commission_percent" to 10, "turn_seconds" to 60) }
        // Returns the last matching duel: either an active one the caller plays in, or a waiting
        // one the caller created that is not an open invite. With no match, the duel key is left
        // out.
        on("GET", "duels/active") { ok("duel" to w.duels.values.lastOrNull { (it.p1 == me.id || it.p2 == me.id) && (it.status == "active" || (it.status == "waiting" && it.p1 == me.id && it.id !in w.invites)) }?.let { w.duelJson(it, me.id) }) }
        on("GET", "duels/history") {
            // result is "draw" when the duel's result says so, and otherwise win or loss depending
            // on the winner, so the winner of a forfeit sees a win.
            ok("items" to w.duels.values.filter { it.status == "finished" && (it.p1 == me.id || it.p2 == me.id) }.reversed().map { d ->
                o("id" to d.id, "bet_amount" to d.bet, "pot" to d.pot, "commission" to d.commission, "result" to (if (d.result == "draw") "draw" else if (d.winner == me.id) "win" else "loss"),
                    "opponent" to d.other(me.id)?.let { w.players[it]?.username }, "i_won" to (d.winner == me.id), "finished_at" to iso())
            })
        }
        on("POST", "duels/random") {
            // The bet must be 0 to 5000 and within the caller's gold. The opponent is the bot
            // Mehmet and the duel starts at once, which is why matched is true.
            val bet = i("bet") ?: 0; if (bet < 0 || bet > 5000) bad("BAD_BET", "Geçersiz bahis")
            if (me.gold < bet) bad("NOT_ENOUGH_GOLD", "Yeterli altının yok")
            val d = w.newDuel("random", bet, me.id, w.players.values.first { it.bot && it.username == "Mehmet" }.id)
            w.startDuel(d); ok("duel" to w.duelJson(d, me.id), "matched" to true)
        }
        on("GET", "duels/invites") {
            ok("items" to w.invites.filter { it.value == me.id }.keys.mapNotNull { w.duels[it] }.map { d ->
                o("id" to d.id, "bet_amount" to d.bet, "from_username" to w.player(d.p1).username, "from_id" to d.p1, "created_at" to iso()) })
        }
        on("POST", "duels/invite") {
            val f = w.player(l("friend_id") ?: 0); val bet = i("bet") ?: 0
            // Only friends may be invited. A bot friend starts the duel at once; anyone else gets
            // duel:invite, and the duel waits in w.invites.
            if (f.id !in me.friends) bad("NOT_FRIENDS", "Sadece arkadaşlarını davet edebilirsin", 403)
            if (me.gold < bet) bad("NOT_ENOUGH_GOLD", "Yeterli altının yok")
            val d = w.newDuel("friend", bet, me.id, f.id)
            if (f.bot) w.startDuel(d) else { w.invites[d.id] = f.id; w.emit(f.id, "duel:invite", o("id" to d.id, "from_id" to me.id)) }
            ok("duel" to w.duelJson(d, me.id))
        }
        on("POST", "duels/{id}/respond") {
            // Only the invited player may respond. The invite is removed before the answer is
            // handled, so a second answer gets 404.
            val d = duel(me, pl("id")); if (w.invites[d.id] != me.id) nf("Davet")
            w.invites.remove(d.id)
            if (b("accept") == true) { w.startDuel(d); ok("duel" to w.duelJson(d, me.id)) }
            else { d.status = "cancelled"; w.emit(d.p1, "duel:declined", o("id" to d.id)); ok("declined" to true) }
        }
        on("GET", "duels/{id}") { ok("duel" to w.duelJson(duel(me, pl("id")), me.id)) }
        on("POST", "duels/{id}/guess") {
            val d = duel(me, pl("id")); w.duelGuess(d, me.id, s("guess") ?: "")
            ok("duel" to w.duelJson(d, me.id), "finished" to (d.status == "finished"), "solved" to d.solved(me.id))
        }
        // Forfeiting an active duel finishes it with the other player as winner; for any other
        // status the duel is left unchanged.
        on("POST", "duels/{id}/forfeit") { val d = duel(me, pl("id")); if (d.status == "active") w.finishDuel(d, d.other(me.id), "forfeit"); ok("duel" to w.duelJson(d, me.id), "finished" to true) }
        on("POST", "duels/{id}/cancel") {
            val d = duel(me, pl("id")); if (d.status != "waiting") bad("NOT_WAITING", "Düello iptal edilemez")
            d.status = "cancelled"; w.invites.remove(d.id)?.let { w.emit(it, "duel:cancelled", o("id" to d.id)) }; ok()
        }
        on("POST", "duels/{id}/leave") {
            val d = duel(me, pl("id")); d.left += me.id
            d.other(me.id)?.let { w.emit(it, "duel:rematch", o("duel_id" to d.id, "left" to true)) }; ok()
        }
        on("POST", "duels/{id}/rematch") {
            val d = duel(me, pl("id")); if (d.status != "finished") bad("NOT_FINISHED", "Düello bitmedi")
            val opp = d.other(me.id)!!; if (opp in d.left) bad("OPPONENT_LEFT", "Rakip ayrıldı")
            // A rematch needs both players. The caller is added to rematch, and a bot opponent
            // agrees at once.
            d.rematch += me.id; if (w.bot(opp)) d.rematch += opp
            // The new duel is made only once, guarded by rematchId, with the same kind, bet and
            // player order. Later calls just report it.
            if (d.rematch.size == 2 && d.rematchId == null) {
                val n = w.newDuel(d.kind, d.bet, d.p1, d.p2); d.rematchId = n.id; w.startDuel(n)
                w.emit(opp, "duel:rematch", o("duel_id" to d.id, "both" to true, "new_duel_id" to n.id))
            } else if (d.rematchId == null) w.emit(opp, "duel:rematch", o("duel_id" to d.id))
            ok("both" to (d.rematchId != null), "duel_id" to d.rematchId)
        }
        val logLabels = mapOf("matched" to "Eşleşme", "dice" to "Zar atışı", "guess" to "Tahmin", "settled" to "Sonuç")
        on("GET", "duels/{id}/log") {
            val d = duel(me, pl("id"))
            ok("duel_id" to d.id, "status" to d.status, "finished" to (d.status == "finished"), "items" to d.log.map { e ->
                val actor = e["actor_id"]?.str()?.toLongOrNull()
                // Each log entry keeps its fields and gains three more. actor is the username for
                // actor_id, and mine tells whether the caller acted. label is the Turkish name for
                // the four known types, else the type itself, else "".
                JsonObject(e + o("actor" to actor?.let { w.players[it]?.username }, "mine" to (actor == me.id), "label" to (e["type"]?.str()?.let { logLabels[it] ?: it } ?: "")))
            })
        }
    }
    /**
     * A duel the caller does not play in gets 404, the same as an unknown id.
     */
    private fun duel(p: Player, id: Long) = w.duels[id]?.takeIf { it.p1 == p.id || it.p2 == p.id } ?: nf("Düello")

    /**
     * A theme's position in this list sets its price, 300 × index: default 0, ocean 300 and sunny
     * 600.
     */
    private val themeDefs = listOf(
        Triple("default", "Gece Moru", mapOf("primary" to "#7C5CFF", "accent" to "#22D3EE", "bg" to "#0B0F2A", "surface" to "#161B3D", "text" to "#FFFFFF",
            "bg2" to "#121740", "surface_hi" to "#232A63", "line" to "#2E3670", "muted" to "#9AA3D6", "black" to "#2A2F4A")),
        Triple("ocean", "Okyanus", mapOf("primary" to "#0EA5E9", "accent" to "#34D399", "bg" to "#06223A", "surface" to "#0B3354", "text" to "#FFFFFF",
            "bg2" to "#0A2D4A", "surface_hi" to "#124570", "line" to "#1B5685", "muted" to "#8FB8D8", "black" to "#1E3A52")),
        // a warm sunset: the keys' letters take bg, and white and gold text sit on surface, so both are dark
        Triple("sunny", "Güneşli", mapOf("primary" to "#F59E0B", "accent" to "#EF4444", "bg" to "#2E1A08", "surface" to "#4A2C10", "text" to "#FFF8E7", "muted" to "#E3C58F",
            "bg2" to "#5A3410", "surface_hi" to "#63401A", "line" to "#7C5424", "black" to "#5C4630")))
    /**
     * Prices by kind, keyed by the plural kind. A price of 0 means every player owns the item
     * without buying it.
     */
    private val cosDefs = mapOf("avatars" to listOf("default" to 0, "fox" to 200, "owl" to 400), "frames" to listOf("none" to 0, "gold" to 500, "fire" to 800),
        "titles" to listOf("rookie" to 0, "master" to 1000))
    /**
     * Accepts the singular or plural kind and returns the singular. The singular is the key in
     * equipped and the prefix of cosOwned entries such as "avatar:fox"; cosDefs lookups add the
     * "s" back.
     */
    private fun cosKind(k: String) = when (k) { "avatar", "avatars" -> "avatar"; "frame", "frames" -> "frame"; "title", "titles" -> "title"; else -> bad("BAD_KIND", "Geçersiz tür", 404) }
    private val avatarEmoji = mapOf("fox" to "🦊", "owl" to "🦉")
    private val frameColors = mapOf("gold" to listOf("#FFD700", "#B8860B"), "fire" to listOf("#F97316", "#DC2626", "#FDE047"))

    private fun growth() {
        on("GET", "progression/themes") {
            ok("items" to themeDefs.mapIndexed { i, (id, n, c) -> o("id" to id, "name" to n, "price" to 300 * i, "colors" to c, "owned" to (id in me.themes), "active" to (id == me.theme)) }, "active" to me.theme)
        }
        on("POST", "progression/themes/{id}/buy") {
            val i = themeDefs.indexOfFirst { it.first == p("id") }.takeIf { it >= 0 } ?: nf("Tema")
            if (p("id") in me.themes) bad("ALREADY_OWNED", "Bu tema zaten sende", 409)
            // Buying a theme also makes it the active theme.
            me.spend(300L * i, "theme"); me.themes += p("id"); me.theme = p("id"); ok("active" to me.theme)
        }
        on("POST", "progression/themes/{id}/select") { if (p("id") !in me.themes) bad("NOT_OWNED", "Bu tema sende yok", 403); me.theme = p("id"); ok("active" to me.theme) }
        on("GET", "cosmetics") {
            fun items(k: String) = cosDefs.getValue(k).map { (id, price) -> val key = "${cosKind(k)}:$id"
                o("id" to id, "name" to id.replaceFirstChar { it.uppercase() }, "emoji" to (if (k == "avatars") avatarEmoji[id] else null), "colors" to (if (k == "frames") frameColors[id] else null), "price_gold" to price,
                    "owned" to (price == 0 || key in me.cosOwned), "equipped" to (me.equipped[cosKind(k)] == id)) }
            ok("avatars" to items("avatars"), "frames" to items("frames"), "titles" to items("titles"), "equipped" to me.equipped, "gold" to me.gold, "vip" to me.vip)
        }
        on("POST", "cosmetics/{kind}/{id}/buy") {
            val k = cosKind(p("kind")); val price = cosDefs.getValue(k + "s").firstOrNull { it.first == p("id") }?.second ?: bad("NOT_FOUND", "Bulunamadı", 404)
            // Free items (price 0) are refused as already owned, which matches the cosmetics
            // listing that shows them as owned.
            if ("$k:${p("id")}" in me.cosOwned || price == 0) bad("ALREADY_OWNED", "Bu zaten sende", 409)
            me.spend(price.toLong(), "cosmetic"); me.cosOwned += "$k:${p("id")}"; ok("gold" to me.gold)
        }
        on("POST", "cosmetics/{kind}/{id}/equip") {
            val k = cosKind(p("kind")); val price = cosDefs.getValue(k + "s").firstOrNull { it.first == p("id") }?.second ?: bad("NOT_FOUND", "Bulunamadı", 404)
            // Free items can be equipped without a cosOwned entry; paid items only after buying.
            if (price > 0 && "$k:${p("id")}" !in me.cosOwned) bad("NOT_OWNED", "Önce satın almalısın", 403)
            me.equipped[k] = p("id"); ok("gold" to me.gold)
        }
        on("GET", "season") {
            // One tier per 100 points, capped at 30. 250 points give tier 2 and next_tier_in 50,
            // and 3500 points still give tier 30.
            val tier = minOf(30, me.seasonPoints / 100)
            ok("id" to "s1", "name" to "Sezon 1", "ends_at" to iso(now() + 20L * 86_400_000), "points" to me.seasonPoints, "tier" to tier,
                "tier_points" to 100, "max_tier" to 30, "next_tier_in" to 100 - me.seasonPoints % 100, "premium" to me.seasonPremium,
                "premium_sku" to "season_premium", "premium_price" to 59.99, "premium_gold_price" to 1000, "rank" to rank(me),
                "claimable" to (1..tier).sumOf { t -> (if ("$t:free" !in me.seasonClaimed) 1 else 0) + (if (me.seasonPremium && "$t:premium" !in me.seasonClaimed) 1 else 0) },
                "tiers" to (1..30).map { t -> o("tier" to t, "points" to t * 100, "unlocked" to (t <= tier), "free" to o("gold" to 50 * t),
                    "premium" to o("gold" to 100 * t, "jokers" to mapOf("HINT" to 1)), "free_claimed" to ("$t:free" in me.seasonClaimed), "premium_claimed" to ("$t:premium" in me.seasonClaimed)) },
                "points_per" to mapOf("win" to 10, "daily" to 20, "duel" to 15))
        }
        on("POST", "season/claim/{tier}/{track}") {
            val t = p("tier").toInt(); val track = p("track")
            if (track != "free" && track != "premium") bad("BAD_TRACK", "Geçersiz ödül yolu", 404)
            // A tier can be claimed once points / 100 reaches it, so tier 3 needs 300 points.
            if (t < 1 || t > me.seasonPoints / 100) bad("LOCKED", "Bu seviye henüz açılmadı", 403)
            if (track == "premium" && !me.seasonPremium) bad("NOT_PREMIUM", "Premium geçit gerekli", 403)
            // seasonClaimed.add returns false when the tier and track are already in the set, so a
            // repeat claim is refused before any gold is added.
            if (!me.seasonClaimed.add("$t:$track")) bad("ALREADY_CLAIMED", "Bu ödülü zaten aldın")
            // The free track pays 50 × tier. The premium track pays 100 × tier plus one HINT
            // joker, so tier 4 premium gives 400 gold.
            val gold = if (track == "free") 50 * t else 100 * t; me.addGold(gold.toLong(), "season")
            if (track == "premium") me.jokers.merge("HINT", 1, Int::plus)
            ok("granted" to o("gold" to gold, "jokers" to (if (track == "premium") mapOf("HINT" to 1) else emptyMap())), "gold" to me.gold)
        }
        on("POST", "season/premium/gold") {
            if (me.seasonPremium) bad("ALREADY_OWNED", "Premium geçit zaten sende", 409)
            me.spend(1000, "season_premium"); me.seasonPremium = true; ok("gold" to me.gold)
        }
        // Bots are ranked by season points plus a third of their score (integer division), and
        // that same sum is shown as their points.
        on("GET", "season/top") { ok("items" to w.players.values.sortedByDescending { it.seasonPoints + if (it.bot) it.score.toInt() / 3 else 0 }.map {
            o("id" to it.id, "username" to it.username, "level" to it.level, "points" to it.seasonPoints + if (it.bot) it.score.toInt() / 3 else 0, "premium" to it.seasonPremium) }) }
        on("GET", "season/history") { ok("items" to emptyList<Any>(), "archive" to listOf(o("season_id" to "s0", "name" to "Ön Sezon", "players" to 4, "closed_at" to iso(now() - 10L * 86_400_000),
            "podium" to listOf(o("username" to "Ayşe", "points" to 3000, "rank" to 1))))) }
        on("GET", "growth/piggy") {
            ok("gold" to me.piggy, "capacity" to 2000, "min_to_open" to 500, "percent" to 50, "can_open" to (me.piggy >= 500), "full" to (me.piggy >= 2000),
                "sku" to "piggy_open", "price" to 19.99, "gold_price" to 300, "opened_count" to me.piggyOpened)
        }
        on("POST", "growth/piggy/open/gold") {
            // The piggy can be opened for gold only once it holds 500 or more. The 300-gold price
            // is charged before the piggy is emptied and its content added, so 800 in the piggy
            // nets 500.
            if (me.piggy < 500) bad("PIGGY_NOT_READY", "Kumbara henüz açılamaz")
            me.spend(300, "piggy_open"); val amount = me.piggy; me.piggy = 0; me.piggyOpened++; me.addGold(amount.toLong(), "piggy")
            ok("amount" to amount, "gold" to me.gold)
        }
        on("GET", "growth/collection") {
            ok("tiers" to listOf(o("percent" to 25, "gold" to 100), o("percent" to 50, "gold" to 250), o("percent" to 100, "gold" to 1000, "jokers" to mapOf("HINT" to 3))),
                "total" to Words.all.size, "have" to me.solved.size, "categories" to Words.categories.map { c ->
                    val total = Words.all.count { it.category == c }; val have = Words.all.count { it.category == c && it.id in me.solved }
                    // percent uses integer division, so 7 of 30 words gives 23.
                    o("category" to c, "total" to total, "have" to have, "percent" to have * 100 / total) })
        }
        on("GET", "growth/collection/{category}") {
            // Unsolved words show only their length: word and definition are null and so left out
            // of each object.
            ok("items" to Words.all.filter { it.category == p("category") }.map { wd -> val got = wd.id in me.solved
                o("id" to wd.id, "word" to (if (got) wd.word else null), "definition" to (if (got) wd.definition else null), "len" to wd.word.length, "solved" to got) })
        }
        on("GET", "referral") {
            ok("code" to "KLM${me.id}", "share_text" to "Kelime'de benimle oyna! Kodum: KLM${me.id}", "level_required" to 1,
                "inviter" to o("gold" to 500), "invitee" to o("gold" to 250), "can_enter" to (me.referredBy == null), "entered" to (me.referredBy != null),
                "invited" to w.players.values.filter { it.referredBy == me.id }.map { o("username" to it.username, "level" to it.level, "rewarded" to true, "pending" to false) },
                "rewarded_count" to w.players.values.count { it.referredBy == me.id }, "total_earned_gold" to 500 * w.players.values.count { it.referredBy == me.id })
        }
        on("POST", "referral/enter") {
            val code = s("code")?.trim()?.uppercase() ?: ""
            // The code is trimmed and uppercased, "KLM" is removed, and the rest is read as a
            // player id, so "klm12" becomes id 12. A code without the prefix fails even if its
            // digits name a player.
            val inviter = code.removePrefix("KLM").toLongOrNull()?.let { w.players[it] }?.takeIf { code.startsWith("KLM") } ?: bad("BAD_CODE", "Geçersiz davet kodu", 404)
            if (inviter.id == me.id) bad("SELF", "Kendi kodunu giremezsin")
            if (me.referredBy != null) bad("ALREADY_ENTERED", "Davet kodunu zaten girdin", 409)
            // Each player can enter one code; the invitee gets 250 gold and the inviter 500, the
            // amounts the referral listing shows.
            me.referredBy = inviter.id; me.addGold(250, "referral"); inviter.addGold(500, "referral")
            ok("granted" to o("gold" to 250), "gold" to me.gold)
        }
        on("GET", "progression/streak") {
            // today_index is the position in the 7-day cycle. With streak 3, it is 2 after today's
            // claim and 3 before it, which is the day to claim next.
            ok("streak" to me.streak, "best" to me.bestStreak, "claimed_today" to (me.streakDay == today()), "today_index" to (me.streak - (if (me.streakDay == today()) 1 else 0)) % 7,
                "cycle_days" to 7, "rewards" to (1..7).map { o("gold" to 50 * it) }, "milestone" to o("every" to 30, "gold" to 1000))
        }
        on("POST", "progression/streak/claim") {
            if (me.streakDay == today()) bad("ALREADY_CLAIMED", "Bugünkü ödülü zaten aldın")
            val yesterday = java.time.LocalDate.now().minusDays(1).toString()
            // The streak breaks when there is an earlier claim that was not made yesterday. broken
            // holds the lost length for the reply, and a first-ever claim counts as unbroken.
            val broken = if (me.streakDay != null && me.streakDay != yesterday) me.streak else 0
            if (broken > 0) me.streak = 0
            me.streak++; me.bestStreak = maxOf(me.bestStreak, me.streak); me.streakDay = today()
            // The reward cycles every 7 days as 50 × ((streak − 1) % 7 + 1). Day 1 pays 50, day 7
            // pays 350, and day 8 pays 50 again.
            val gold = 50 * (((me.streak - 1) % 7) + 1); me.addGold(gold.toLong(), "streak")
            ok("streak" to me.streak, "reward" to o("gold" to gold), "broken_from" to broken)
        }
        on("GET", "progression/quests") { ok("week" to today(), "items" to quests(me), "resets_at" to iso(now() + 86_400_000)) }
        on("POST", "progression/quests/{id}/claim") {
            val q = quests(me).firstOrNull { it["id"].str() == p("id") } ?: nf("Görev")
            // done and claimed are read back from the quest JSON through str(), so they are
            // compared as the text "true".
            if (q["done"].str() != "true") bad("NOT_DONE", "Görev henüz tamamlanmadı")
            if (!me.questsClaimed.add(p("id"))) bad("ALREADY_CLAIMED", "Bu ödülü zaten aldın")
            val gold = q["gold"].str().toInt(); me.addGold(gold.toLong(), "quest"); w.emit(me.id, "quests:update")
            ok("reward" to o("gold" to gold))
        }
        on("GET", "progression/summary") {
            val qs = quests(me)
            ok("streak" to o("streak" to me.streak, "best" to me.bestStreak, "claimed_today" to (me.streakDay == today())),
                "quests" to o("claimable" to qs.count { it["done"].str() == "true" && it["claimed"].str() != "true" }, "total" to qs.size, "done" to qs.count { it["done"].str() == "true" }))
        }
        on("GET", "progression/achievements") {
            ok("items" to listOf(Triple("first_win", "İlk Zafer", me.wins >= 1), Triple("ten_wins", "On Zafer", me.wins >= 10), Triple("duelist", "Düellocu", me.duelsWon >= 1)).map { (c, n, e) ->
                o("code" to c, "name" to n, "description" to "$n başarımı", "reward_gold" to 100, "earned" to e) })
        }
    }
    private fun rank(p: Player) = w.players.values.sortedByDescending { it.seasonPoints }.indexOf(p) + 1
    /**
     * The target is the id's last digit and the type is the id without that digit. win3 has type
     * "win", target 3 and a reward of 300 gold, and progress is capped at the target.
     */
    private fun quests(p: Player) = listOf(Triple("win3", "3 kelime bul", p.wins), Triple("duel1", "1 düello kazan", p.duelsWon), Triple("joker2", "2 joker kullan", p.jokersUsed))
        .map { (id, title, prog) -> val target = id.last().digitToInt()
            o("id" to id, "type" to id.dropLast(1), "target" to target, "gold" to 100 * target, "xp" to 20, "title" to title, "progress" to minOf(prog, target),
                "done" to (prog >= target), "claimed" to (id in p.questsClaimed)) }

    private fun clanJson(c: Clan) = o("id" to c.id, "name" to c.name, "tag" to c.tag, "emoji" to c.emoji, "description" to c.description,
        "leader_id" to c.leader, "leader_name" to w.players[c.leader]?.username, "open" to c.open, "min_level" to c.minLevel, "treasury" to c.treasury, "members" to c.members.size,
        "week_points" to w.weekPoints(c), "weekly_goal" to CLAN_GOAL["points"])
    /**
     * me and war are filled only for members. pending_request tells a non-member whether their
     * join request is still waiting.
     */
    private fun clanDetail(c: Clan, me: Player) = ok("clan" to clanJson(c), "members" to c.members.mapNotNull { w.players[it] }.map {
        o("user_id" to it.id, "username" to it.username, "level" to it.level, "role" to (c.roles[it.id] ?: "member"), "week_points" to w.weekPoints(it), "donated" to it.donated, "online" to (it.online || it.bot)) },
        "me" to (if (me.id in c.members) o("role" to (c.roles[me.id] ?: "member"), "week_points" to w.weekPoints(me), "donated" to me.donated) else null), "pending_request" to (me.id in c.requests),
        "war" to (if (me.id in c.members) w.warJson(c) else null), "weekly_goal" to CLAN_GOAL, "war_cfg" to CLAN_WAR)
    /**
     * Players without a clan get 403 NO_CLAN from every route that calls this.
     */
    private fun myClan(p: Player) = p.clanId?.let { w.clans[it] } ?: bad("NO_CLAN", "Bir klanda değilsin", 403)
    /**
     * pot is fee × players and commission a tenth of it, so fee 100 with 3 players gives pot 300
     * and commission 30. The words are listed only once the room is finished.
     */
    private fun roomJson(r: Room, me: Player) = o("id" to r.id, "code" to r.code, "name" to r.name, "host_id" to r.host, "rounds" to r.rounds, "seconds" to r.seconds,
        "max_players" to r.maxPlayers, "entry_fee" to r.fee, "pot" to r.fee * r.players.size, "commission" to r.fee * r.players.size / 10, "status" to r.status,
        "started_at" to r.startedAt?.let { iso(it) }, "players" to r.players.map { (u, sc) -> o("user_id" to u, "username" to w.players[u]?.username, "level" to w.players[u]?.level,
            "score" to sc, "round_done" to (r.done[u] ?: 0), "wins" to (r.wins[u] ?: 0), "final_rank" to roomRank(r, u), "prize" to (r.prizes[u] ?: 0), "is_host" to (u == r.host)) },
        "me" to o("score" to (r.players[me.id] ?: 0), "round_done" to (r.done[me.id] ?: 0), "wins" to (r.wins[me.id] ?: 0), "final_rank" to roomRank(r, me.id),
            "prize" to (r.prizes[me.id] ?: 0), "current_round" to (r.done[me.id] ?: 0) + 1, "done" to ((r.done[me.id] ?: 0) >= r.rounds)),
        "is_host" to (r.host == me.id), "words" to (if (r.status == "finished") r.words.map { o("word" to it.word, "category" to it.category, "definition" to it.definition) } else null))
    /**
     * Only members get the room; others see 404, the same as for an unknown id.
     */
    private fun room(p: Player, id: Long) = w.rooms[id]?.takeIf { p.id in it.players } ?: nf("Oda")
    /** Place by score once the room is finished (the first of equal scores ahead, as the prize goes). */
    private fun roomRank(r: Room, u: Long) = if (r.status == "finished") r.players.keys.sortedByDescending { r.players[it] }.indexOf(u) + 1 else null
    private fun chJson(c: Challenge, me: Long): JsonObject {
        fun pj(u: Long) = w.players[u]?.let { p -> val s = c.sessions[u]
            o("id" to u, "username" to p.username, "level" to p.level, "attempts" to s?.guesses?.size, "won" to s?.let { it.status == "won" }) }
        val mine = c.sessions[me]
        // action tells the caller what to do next. It is result when finished, declined when
        // declined, and accept when the challenge is pending and addressed to them. Otherwise it
        // is resume while their session is active, play before they have one, and wait in any
        // other case.
        val action = when { c.status == "finished" -> "result"; c.status == "declined" -> "declined"; c.status == "pending" && c.to == me -> "accept"
            mine != null && mine.status == "active" -> "resume"; mine == null -> "play"; else -> "wait" }
        return o("id" to c.id, "status" to c.status, "action" to action, "bet" to c.bet, "message" to c.message, "challenger" to pj(c.from), "opponent" to pj(c.to))
    }

    private fun community() {
        on("GET", "clans") {
            ok("mine" to me.clanId?.let { w.clans[it] }?.let { clanDetail(it, me) }, "top" to w.clans.values.map { clanJson(it) },
                "create_cost" to 500, "can_create" to (me.clanId == null && me.gold >= 500), "week_key" to today(),
                "weekly_goal" to CLAN_GOAL, "war" to CLAN_WAR)
        }
        on("POST", "clans") {
            if (me.clanId != null) bad("IN_CLAN", "Zaten bir klandasın", 409)
            val name = s("name")?.trim() ?: ""; val tag = s("tag")?.trim()?.uppercase(TR) ?: ""
            // After trimming, the name needs 3 characters and the tag 2 to 5. Both are checked
            // before the 500 gold is taken.
            if (name.length < 3 || tag.length !in 2..5) bad("BAD_CLAN", "Klan adı en az 3, etiket 2-5 karakter olmalı")
            me.spend(500, "clan_create")
            val c = Clan(w.next(), name, tag, me.id).apply { emoji = s("emoji") ?: emoji; description = s("description") ?: ""; open = b("open") ?: true; minLevel = i("min_level") ?: 1 }
            c.members += me.id; c.roles[me.id] = "leader"; w.clans[c.id] = c; me.clanId = c.id
            // the bot Elif joins an open clan at once and asks to join a closed one
            w.players.values.first { it.bot && it.username == "Elif" }.let { b -> if (b.level >= c.minLevel) { if (c.open) { c.members += b.id; b.clanId = c.id } else c.requests += b.id } }
            clanDetail(c, me)
        }
        on("GET", "clans/leaderboard") { ok("items" to w.clans.values.sortedByDescending { it.treasury }.map { clanJson(it) }) }
        on("GET", "clans/search") { ok("items" to w.clans.values.filter { it.name.contains(q("q") ?: "", true) || it.tag.contains(q("q") ?: "", true) }.map { clanJson(it) }) }
        on("GET", "clans/requests") { ok("items" to myClan(me).requests.mapNotNull { w.players[it] }.map { o("user_id" to it.id, "username" to it.username, "level" to it.level) }) }
        on("GET", "clans/{id}") { clanDetail(w.clans[pl("id")] ?: nf("Klan"), me) }
        on("POST", "clans/{id}/join") {
            val c = w.clans[pl("id")] ?: nf("Klan")
            if (me.clanId != null) bad("IN_CLAN", "Zaten bir klandasın", 409)
            if (me.level < c.minLevel) bad("LEVEL_LOW", "Seviyen yetmiyor", 403)
            // An open clan takes the player at once. A closed clan stores a request, which
            // clans/requests/{userId}/{action} later accepts or drops.
            if (c.open) { c.members += me.id; me.clanId = c.id; ok("joined" to true) } else { c.requests += me.id; ok("requested" to true) }
        }
        on("POST", "clans/leave") {
            val c = myClan(me); c.members -= me.id; me.clanId = null; me.donated = 0  // a donation counts in its own clan
            // The clan is removed when its last member leaves. When the leader leaves, the first
            // remaining member becomes leader.
            val disband = c.members.isEmpty(); if (disband) w.clans.remove(c.id) else if (c.leader == me.id) { c.leader = c.members.first(); c.roles[c.leader] = "leader" }
            ok("left" to true, "disbanded" to disband)
        }
        on("POST", "clans/requests/{userId}/{action}") {
            val c = myClan(me); val u = pl("userId"); if (!c.requests.remove(u)) nf("İstek")
            // Any action other than accept just drops the request.
            if (p("action") == "accept") { c.members += u; w.player(u).clanId = c.id }; ok()
        }
        on("POST", "clans/members/{userId}/kick") { val c = myClan(me); if (c.leader != me.id) bad("NOT_LEADER", "Sadece lider atabilir", 403)
            // The removed player's donated total is reset, as when a player leaves.
            c.members -= pl("userId"); w.players[pl("userId")]?.apply { clanId = null; donated = 0 }; ok() }
        on("POST", "clans/members/{userId}/role") { val c = myClan(me); if (c.leader != me.id) bad("NOT_LEADER", "Sadece lider değiştirebilir", 403)
            c.roles[pl("userId")] = s("role") ?: "member"; ok() }
        on("PATCH", "clans/me") {
            val c = myClan(me); s("description")?.let { c.description = it }; s("emoji")?.let { c.emoji = it }
            b("open")?.let { c.open = it }; i("min_level")?.let { c.minLevel = it }; clanDetail(c, me)
        }
        // With before, only messages whose id is smaller are kept; either way, the last 50 are
        // returned.
        on("GET", "clans/chat") { ok("items" to myClan(me).chat.filter { m -> q("before")?.toLongOrNull()?.let { m["id"].str().toLong() < it } ?: true }.takeLast(50)) }
        on("POST", "clans/chat") {
            val c = myClan(me); val text = s("content")?.trim() ?: ""; if (text.isEmpty()) bad("EMPTY", "Mesaj boş olamaz")
            val m = o("id" to w.next(), "user_id" to me.id, "username" to me.username, "content" to text, "created_at" to iso()); c.chat += m
            // Every other member gets clan:message; the sender gets the message in the reply
            // instead.
            c.members.forEach { if (it != me.id) w.emit(it, "clan:message", o("message" to m)) }
            ok("message" to m)
        }
        on("POST", "clans/donate") {
            val c = myClan(me); val n = i("amount") ?: 0; if (n <= 0) bad("BAD_AMOUNT", "Geçersiz miktar")
            me.spend(n.toLong(), "clan_donate"); me.donated += n; c.treasury += n; ok("gold" to me.gold, "treasury" to c.treasury)
        }

        on("GET", "rooms") {
            ok("config" to o("min_players" to 2, "max_players" to 8, "entry_presets" to listOf(0, 50, 100), "seconds_options" to listOf(60, 90, 120)),
                "active" to w.rooms.values.filter { me.id in it.players && it.status != "finished" }.map { roomJson(it, me) },
                "history" to w.rooms.values.filter { me.id in it.players && it.status == "finished" }.map { o("id" to it.id, "code" to it.code, "name" to it.name, "rounds" to it.rounds,
                    "finished_at" to it.finishedAt?.let { t -> iso(t) }, "score" to (it.players[me.id] ?: 0), "final_rank" to roomRank(it, me.id),
                    "prize" to (it.prizes[me.id] ?: 0), "players" to it.players.size) })
        }
        on("POST", "rooms") {
            // The entry fee is charged before the room exists. rounds default to 3 and are kept
            // within 1..10; seconds default to 90 and max_players to 8.
            val fee = i("entry_fee") ?: 0; me.spend(fee.toLong(), "room_fee")
            // The join code is "K" followed by four random digits.
            val r = Room(w.next(), "K${(1000..9999).random()}", me.id, s("name"), (i("rounds") ?: 3).coerceIn(1, 10), i("seconds") ?: 90, i("max_players") ?: 8, fee)
            r.players[me.id] = 0; r.players[w.players.values.first { it.bot && it.username == "Can" }.id] = 0  // a bot joins at once
            w.rooms[r.id] = r; me.roomId = r.id; ok("room" to roomJson(r, me))
        }
        on("POST", "rooms/join") {
            val r = w.rooms.values.firstOrNull { it.code.equals(s("code")?.trim(), true) } ?: nf("Oda")
            if (r.status != "lobby") bad("ROOM_STARTED", "Oyun başladı")
            if (r.players.size >= r.maxPlayers) bad("ROOM_FULL", "Oda dolu")
            // The size check comes before the membership check, so a member rejoining a full room
            // gets ROOM_FULL. A member rejoining a room that is not full pays nothing.
            if (me.id !in r.players) { me.spend(r.fee.toLong(), "room_fee"); r.players[me.id] = 0 }
            r.players.keys.forEach { w.emit(it, "room:update", o("room_id" to r.id)) }; ok("room" to roomJson(r, me))
        }
        on("GET", "rooms/me") { ok("room" to w.rooms.values.firstOrNull { me.id in it.players && it.status != "finished" }?.let { roomJson(it, me) }) }
        on("GET", "rooms/{id}") { ok("room" to roomJson(room(me, pl("id")), me)) }
        on("POST", "rooms/{id}/start") {
            val r = room(me, pl("id")); if (r.host != me.id) bad("NOT_HOST", "Sadece kurucu başlatabilir", 403)
            if (r.status != "lobby") bad("ROOM_STARTED", "Oyun zaten başladı")
            // One 5-letter word per round is fixed at start, seeded by the room id plus 11 for
            // each round.
            r.status = "running"; r.startedAt = now(); repeat(r.rounds) { r.words += Words.pick(5, r.id.toInt() + it * 11) }
            r.players.keys.forEach { w.emit(it, "room:started", o("room_id" to r.id)) }; ok("room" to roomJson(r, me))
        }
        on("POST", "rooms/{id}/play") {
            val r = w.rooms[pl("id")]?.takeIf { me.id in it.players } ?: nf("Oda")
            if (r.status == "finished") bad("ROOM_FINISHED", "Oda oyunu bitti")
            if (r.status != "running") bad("NOT_STARTED", "Oyun henüz başlamadı")
            val n = r.done[me.id] ?: 0; if (n >= r.rounds) bad("ROUNDS_DONE", "Tüm turları bitirdin")
            // The session for the player's next round (done + 1) is reused if it exists, so
            // calling play twice deals no second word. A new session gets a deadline of seconds ×
            // 1000 ms.
            val s = w.sessions.values.firstOrNull { it.user == me.id && it.roomId == r.id && it.round == n + 1 }
                ?: w.newSession(me, "room", r.words[n]).apply { roomId = r.id; round = n + 1; rounds = r.rounds; deadline = now() + r.seconds * 1000L }
            ok("session" to s.json(me))
        }
        on("POST", "rooms/{id}/leave") {
            val r = room(me, pl("id")); r.players.remove(me.id); me.roomId = null
            r.players.keys.forEach { w.emit(it, "room:update", o("room_id" to r.id)) }; ok("left" to true, "forfeited" to (r.status == "running"))
        }
        on("POST", "rooms/{id}/kick/{userId}") {
            val r = room(me, pl("id")); if (r.host != me.id) bad("NOT_HOST", "Sadece kurucu atabilir", 403)
            r.players.remove(pl("userId")); w.emit(pl("userId"), "room:update", o("room_id" to r.id)); ok()
        }

        on("GET", "challenges") {
            val mine = w.challenges.values.filter { it.from == me.id || it.to == me.id }.reversed()
            ok("presets" to listOf(0, 50, 100, 250), "max_bet" to 5000, "items" to mine.map { chJson(it, me.id) },
                "pending_for_me" to mine.count { it.to == me.id && it.status == "pending" }, "won_total" to mine.filter { it.winner == me.id }.sumOf { it.bet * 2 })
        }
        on("POST", "challenges") {
            val to = w.player(l("opponent_id") ?: 0); val bet = i("bet") ?: 0
            if (to.id == me.id) bad("SELF", "Kendine meydan okuyamazsın")
            me.spend(bet.toLong(), "challenge_bet")
            val c = Challenge(w.next(), me.id, to.id, bet, s("message"), Words.pick(5, w.next().toInt())); w.challenges[c.id] = c
            // A bot accepts at once and pays its own bet through a negative addGold; a person gets
            // challenge:new and must accept. The challenger's session is made in both cases.
            if (to.bot) { c.status = "accepted"; to.addGold(-bet.toLong(), "challenge_bet") } else w.emit(to.id, "challenge:new", o("id" to c.id))
            val s = w.newSession(me, "challenge", c.word).apply { challengeId = c.id }; c.sessions[me.id] = s
            ok("challenge" to chJson(c, me.id), "session" to s.json(me))
        }
        on("GET", "challenges/{id}") { ok("challenge" to chJson(challenge(me, pl("id")), me.id)) }
        on("POST", "challenges/{id}/accept") {
            val c = challenge(me, pl("id")); if (c.to != me.id || c.status != "pending") bad("NOT_PENDING", "Bu meydan okuma kabul edilemez")
            // The accepting player pays the same bet and gets a session on the same word.
            me.spend(c.bet.toLong(), "challenge_bet"); c.status = "accepted"
            val s = w.newSession(me, "challenge", c.word).apply { challengeId = c.id }; c.sessions[me.id] = s
            w.emit(c.from, "challenge:update", o("id" to c.id)); ok("challenge" to chJson(c, me.id), "session" to s.json(me))
        }
        on("POST", "challenges/{id}/decline") {
            val c = challenge(me, pl("id")); if (c.status != "pending") bad("NOT_PENDING", "Bu meydan okuma reddedilemez")
            // Declining refunds the challenger's bet.
            c.status = "declined"; w.player(c.from).addGold(c.bet.toLong(), "challenge_refund"); w.emit(c.from, "challenge:update", o("id" to c.id)); ok()
        }
        on("POST", "challenges/{id}/resume") {
            val c = challenge(me, pl("id")); val s = c.sessions[me.id] ?: bad("NOT_STARTED", "Bu meydan okumayı henüz oynamadın")
            ok("challenge" to chJson(c, me.id), "session" to s.json(me))
        }

        on("GET", "tournaments") { ok("items" to listOf(tournament(me))) }
        on("GET", "tournaments/{id}") {
            // Only tournament 1 exists; any other id gives 404.
            if (pl("id") != 1L) nf("Turnuva")
            val standings = w.tournamentPlayers.mapNotNull { w.players[it] }.sortedByDescending { it.score }
            ok("tournament" to tournament(me), "items" to standings.mapIndexed { i, p -> o("user_id" to p.id, "username" to p.username, "level" to p.level, "score" to p.score, "words" to p.solved.size, "rank" to i + 1) },
                "me" to (if (me.id in w.tournamentPlayers) o("score" to me.score, "words" to me.solved.size, "rank" to standings.indexOf(me) + 1) else null),
                "prizes" to listOf(o("rank" to 1, "gold" to 1000), o("rank" to 2, "gold" to 500), o("rank" to 3, "gold" to 250)), "pool" to maxOf(1750, 100 * w.tournamentPlayers.size))
        }
        on("POST", "tournaments/{id}/join") {
            if (pl("id") != 1L) nf("Turnuva")
            if (me.id in w.tournamentPlayers) bad("ALREADY_JOINED", "Turnuvaya zaten katıldın", 409)
            // VIP players join for free; everyone else pays 100 gold before being added.
            val fee = if (me.vip) 0 else 100; me.spend(fee.toLong(), "tournament"); w.tournamentPlayers += me.id
            ok("gold" to me.gold, "fee_paid" to fee)
        }

        on("GET", "events") {
            val e = w.eventOf(me); val board = w.eventBoard()
            ok("enabled" to true, "event" to o("id" to e.eventWeek, "name" to "Haftanın Kelimeleri", "emoji" to "🎪", "category" to w.eventCategory(),
                "bonus_percent" to EVENT_BONUS, "week_key" to e.eventWeek, "ends_at" to iso(w.eventEnds())),
                "progress" to e.eventProgress, "bonus_gold_earned" to e.eventBonus, "rank" to (board.indexOf(me) + 1).takeIf { it > 0 },
                "milestones" to EVENT_MILESTONES.mapIndexed { i, (n, gold) -> o("index" to i, "count" to n, "gold" to gold, "reached" to (e.eventProgress >= n), "claimed" to (i in e.eventClaimed)) },
                "top" to board.take(10).map { o("user_id" to it.id, "username" to it.username, "avatar" to it.equipped["avatar"], "frame" to it.equipped["frame"], "level" to it.level, "progress" to it.eventProgress) },
                "tip" to "Bu haftanın kategorisindeki her kelime sayılır")
        }
        on("POST", "events/claim/{index}") {
            val i = p("index").toInt(); val (n, gold) = EVENT_MILESTONES.getOrNull(i) ?: nf("Ödül")
            val e = w.eventOf(me)
            if (e.eventProgress < n) bad("NOT_REACHED", "Bu basamağa henüz ulaşmadın")
            // eventClaimed.add returns false for a milestone already claimed, so it pays only
            // once.
            if (!e.eventClaimed.add(i)) bad("ALREADY_CLAIMED", "Bu ödülü zaten aldın")
            me.addGold(gold.toLong(), "event", "Haftalık etkinlik")
            ok("granted" to o("gold" to gold), "gold" to me.gold)
        }

        on("GET", "dictionary") {
            ok("total" to Words.all.size, "have" to me.solved.size, "favorites" to me.favorites.size, "suggest_reward_gold" to 50,
                "by_length" to (4..8).map { n -> o("len" to n, "have" to Words.all.count { it.word.length == n && it.id in me.solved }, "total" to Words.all.count { it.word.length == n }) },
                "recent" to me.solved.toList().takeLast(5).mapNotNull { id -> Words.all.firstOrNull { it.id == id } }.map { dictJson(me, it) },
                "suggestions" to o("pending" to w.suggestions.count { it["user"].str() == me.id.toString() }))
        }
        on("GET", "dictionary/categories") { ok("items" to Words.categories.map { c -> o("name" to c, "count" to Words.all.count { it.category == c }) }) }
        on("GET", "dictionary/search") {
            // Only solved words are searched. The query is uppercased with TR and matched as a
            // substring, and offset and limit default to 0 and 100.
            val q = (q("q") ?: "").uppercase(TR); val len = q("len")?.toIntOrNull(); val cat = q("category"); val fav = q("favorites") != null
            val found = Words.all.filter { it.id in me.solved && it.word.contains(q) && (len == null || it.word.length == len) && (cat == null || it.category == cat) && (!fav || it.id in me.favorites) }
            ok("items" to found.drop(q("offset")?.toIntOrNull() ?: 0).take(q("limit")?.toIntOrNull() ?: 100).map { dictJson(me, it) })
        }
        on("POST", "dictionary/favorite/{wordId}") {
            // Only solved words can be marked or unmarked as favorites.
            val id = pl("wordId"); if (id !in me.solved) nf("Kelime")
            if (b("favorite") == true) me.favorites += id else me.favorites -= id; ok("favorite" to (id in me.favorites))
        }
        on("POST", "dictionary/suggestions") {
            // The word is trimmed and uppercased, must have 4 to 8 letters, and must not already
            // be found by Words.find.
            val word = s("word")?.trim()?.uppercase(TR) ?: ""; if (word.length !in 4..8) bad("BAD_WORD", "Kelime 4-8 harf olmalı")
            if (Words.find(word) != null) bad("EXISTS", "Bu kelime zaten sözlükte", 409)
            val sg = o("id" to w.next(), "word" to word, "category" to s("category"), "definition" to s("definition"), "status" to "pending", "created_at" to iso())
            // sg is sent back as it is. The stored copy adds the player id under user as a number,
            // which the listing route matches through str() against me.id.toString() and then
            // strips.
            w.suggestions += JsonObject(sg + ("user" to js(me.id))); ok("suggestion" to sg)
        }
        on("GET", "dictionary/suggestions") { ok("items" to w.suggestions.filter { it["user"].str() == me.id.toString() }.map { JsonObject(it - "user") }) }
    }
    private fun dictJson(p: Player, wd: Words.W) = o("id" to wd.id, "word" to wd.word, "category" to wd.category, "definition" to wd.definition,
        "len" to wd.word.length, "favorite" to (wd.id in p.favorites))
    private fun challenge(p: Player, id: Long) = w.challenges[id]?.takeIf { it.from == p.id || it.to == p.id } ?: nf("Meydan okuma")
    private fun tournament(p: Player) = o("id" to 1, "key" to "weekly", "name" to "Haftalık Turnuva", "starts_at" to iso(now() - 86_400_000), "ends_at" to iso(now() + 5L * 86_400_000),
        "status" to "running", "entry_fee" to 100, "free_entry" to p.vip, "prize_pool" to 1750, "distribution" to listOf(50, 30, 20), "players" to w.tournamentPlayers.size,
        "joined" to (p.id in w.tournamentPlayers), "join_open" to true, "pool_now" to 100 * w.tournamentPlayers.size)

    private fun misc() {
        on("GET", "app/config") {
            // lives and ads as the app's defaults (5 lives, 30 min, rewarded ads with fallback)
            ok("lives" to o("max" to MAX_LIVES), "ads" to o("allow_fallback" to true),
                "auth" to o("anonymous" to true, "google" to true, "email" to true, "google_client_id" to "stand-in.apps.googleusercontent.com"),
                "remote" to o("version" to 1, "music" to o("enabled" to true, "track" to "ahsap1", "duel_track" to "ahsap2")))
        }
        on("GET", "app/version") {
            val current = q("current")?.toIntOrNull() ?: 0
            // APK_PATH is appended without its leading slash. sha256 is the lowercase hex of the
            // APK bytes' SHA-256 digest, two digits per byte.
            val latest = o("id" to 22, "version_code" to 22, "version_name" to "1.15.0", "url" to w.base() + GameServer.APK_PATH.drop(1),
                "file_size" to GameServer.APK.size, "sha256" to java.security.MessageDigest.getInstance("SHA-256").digest(GameServer.APK).joinToString("") { "%02x".format(it) },
                "notes" to "Yeni temalar ve hata düzeltmeleri.", "mandatory" to false)
            // Clients at version code 22 or above get a bare ok. A missing or non-numeric current
            // counts as 0, so it is offered the update.
            if (current >= 22) ok() else ok("update_available" to true, "mandatory" to false, "latest" to latest)
        }
        on("POST", "app/version/{id}/downloaded") { ok() }
        on("PATCH", "nudges/settings") { me.notifications = b("notifications_on") ?: me.notifications; ok() }
        on("POST", "nudges/device") { if (s("token").isNullOrBlank()) bad("BAD_REQUEST", "Cihaz anahtarı gerekli"); ok() }
        // Pending nudges are handed out once: the list is copied and then cleared.
        on("GET", "nudges/pending") { val items = me.nudges.toList(); me.nudges.clear(); ok("items" to items, "poll_minutes" to 60) }
    }
}

/**
 * Anything that is not a JsonPrimitive, including a missing key, gives "". A primitive gives its
 * content without quotes, so a boolean reads as "true" or "false" and a number as its digits.
 */
private fun kotlinx.serialization.json.JsonElement?.str(): String = (this as? kotlinx.serialization.json.JsonPrimitive)?.content ?: ""
