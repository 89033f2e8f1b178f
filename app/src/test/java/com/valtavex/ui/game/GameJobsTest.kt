/*
 * Exercises GameViewModel for each mode and job against Program.server: start, typing, submit,
 * jokers, cards, revive, give up, marathon runs, rooms and lives. Tests edit the server world
 * under its lock to set lives, jokers, cards, ad counts or deadlines. Each ViewModel comes from
 * Program.viewModel with saved-state mode, level and cat, and game() blocks until its first load
 * ends. Every wait goes through until, which advances the main looper's clock in 100 ms steps so
 * ViewModel delays fire under Robolectric. Wrong guesses are built from the server's answer, so a
 * series of them reliably spends every attempt and reaches the revive offer.
 */
package com.valtavex.ui.game

import android.os.Looper
import com.valtavex.MainActivity
import com.valtavex.core.model.ChallengeCreateBody
import com.valtavex.core.model.RoomCreateBody
import com.valtavex.testing.Program
import com.valtavex.ui.lives.LivesViewModel
import com.valtavex.ui.navigation.AppViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The jobs of the game screen, each through GameViewModel as the program builds it, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class GameJobsTest {
    /**
     * A getter, so each access reads the current Program.server rather than one captured when the
     * class was built.
     */
    private val server get() = Program.server

    /** Waits for [cond] while the main looper's clock moves on, so the ViewModels' delays run out. */
    private fun until(timeoutMs: Long = 8000, cond: () -> Boolean) =
        Program.waitUntil(timeoutMs) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); cond() }

    /**
     * level defaults to 0 and cat to null for modes that take neither. For trio, challenge and
     * room the level argument carries the slot, challenge id or room id instead.
     */
    private fun game(mode: String, level: Int = 0, cat: String? = null): GameViewModel =
        Program.viewModel<GameViewModel>("mode" to mode, "level" to level, "cat" to cat).also { vm ->
            until { !vm.ui.value.loading }
        }

    /** Types [word] as a player would: slots already known are filled by the game itself. */
    private fun GameViewModel.type(word: String) =
        word.forEachIndexed { i, c -> if (ui.value.current.length == i) key(c.toString()) }

    /**
     * The guess count is read before typing so the wait can tell when this guess's reply has
     * landed. Waiting for submitting to clear as well means the next submit is not swallowed.
     */
    private fun GameViewModel.guessAndWait(word: String) {
        val n = ui.value.session!!.guesses.size
        type(word); submit()
        until { ui.value.session!!.guesses.size > n && !ui.value.submitting }
    }

    /** A wrong guess made of one letter the answer lacks, a fresh letter each time (used ones turn grey). */
    private fun wrongWord(vm: GameViewModel): String {
        val s = vm.ui.value.session!!
        val answer = server.answer(s.id)
        // Letters in the answer are skipped, as are letters the keyboard already marks B, so each
        // wrong guess adds a fresh letter. first throws NoSuchElementException if no candidate
        // qualifies.
        val letter = "ZJVFCĞHPBMŞÇ".first { it !in answer && s.keyboard[it.toString()] != "B" }
        // Repeated to the answer's length so the guess is full length: for a five-letter answer
        // without Z the guess is ZZZZZ.
        return letter.toString().repeat(answer.length)
    }

    @Test fun levelStartsThatLevel() {
        Program.signIn()
        val s = game("level", 1).ui.value.session!!
        assertEquals("level", s.mode)
        assertEquals(1, s.levelNumber)
    }

    @Test fun eachModeStartsItsSession() {
        Program.signIn()
        val app = Program.viewModel<AppViewModel>()
        // The first category the server lists is used so the category session can be matched by
        // name.
        val cat = runBlocking { app.api.modeCategories() }.items.first().name
        assertEquals("daily", game("daily").ui.value.session!!.mode)
        // For trio the level argument is the slot, so level 2 must come back as trioSlot 2.
        assertEquals(2, game("trio", 2).ui.value.session!!.trioSlot)
        assertEquals(cat, game("category", 0, cat).ui.value.session!!.category)
        // A timed session is recognised only by having a deadline.
        assertTrue(game("timed").ui.value.session!!.deadline != null)
        assertEquals("marathon", game("marathon").ui.value.session!!.mode)
        assertEquals("hard", game("hard").ui.value.session!!.mode)
        // A challenge against the bot Mehmet is created through the API. Its id is then passed as
        // the level argument, narrowed to Int.
        val ch = runBlocking { app.api.createChallenge(ChallengeCreateBody(server.botId("Mehmet"))) }.challenge.id
        assertEquals(ch, game("challenge", ch.toInt()).ui.value.session!!.challengeId)
    }

    @Test fun typeDeleteAndSubmitShowScoredTiles() {
        Program.signIn()
        val vm = game("level", 1)
        val wrong = wrongWord(vm)
        vm.type(wrong)
        vm.delete()
        // Delete removes only the last letter, so a word of length n leaves n - 1.
        assertEquals(wrong.length - 1, vm.ui.value.current.length)
        vm.submit() // one letter short: nothing is sent
        assertEquals(0, vm.ui.value.session!!.guesses.size)
        vm.type(wrong)
        vm.submit(); vm.submit() // the second tap comes while the guess is on its way: nothing more is sent
        until { vm.ui.value.session!!.guesses.size == 1 }
        // One scored tile per letter of the guess.
        assertEquals(wrong.length, vm.ui.value.session!!.guesses[0].result.size)
        assertTrue(vm.ui.value.session!!.keyboard.isNotEmpty())
        // Guessing the server's answer on the second attempt wins, so the session ends with
        // exactly two guesses.
        vm.guessAndWait(server.answer(vm.ui.value.session!!.id))
        until { vm.ui.value.showResult }
        assertEquals("won", vm.ui.value.session!!.status)
        assertEquals(2, vm.ui.value.session!!.guesses.size)
    }

    @Test fun timedSessionEndsWhenTimeRunsOut() {
        Program.signIn()
        val vm = game("timed")
        until { vm.secondsLeft.value != null }
        // The countdown must start somewhere between 1 and 90 seconds.
        assertTrue(vm.secondsLeft.value!! in 1..90)
        // the clock shows 0:00 up to two seconds before the deadline
        synchronized(server.world) { server.world.sessions.getValue(vm.ui.value.session!!.id).deadline = System.currentTimeMillis() + 1500 }
        vm.timeUp()
        until { vm.ui.value.showResult }
        assertEquals("lost", vm.ui.value.session!!.status)
        assertTrue(vm.ui.value.session!!.timedOut)
    }

    @Test fun jokersFromStockAndNoneLeft() {
        val me = Program.signIn()
        // With no HINT in the server's stock, refreshing the user lets the client see the zero.
        // The joker call then fails locally with a toast.
        server.setJokers(me.id, "HINT", 0)
        val vm = game("level", 1)
        runBlocking { vm.users.refresh() }
        vm.joker("HINT") // none in stock: nothing is asked of the server
        until { vm.ui.value.toast != null }
        assertFalse(vm.ui.value.session!!.hintRevealed)
        // One of each joker is put in stock, and the refresh that follows lets the client read the
        // new counts before they are used.
        server.setJokers(me.id, "HINT", 1); server.setJokers(me.id, "CLEAN", 1); server.setJokers(me.id, "EXTRA", 1)
        runBlocking { vm.users.refresh() }
        vm.joker("HINT")
        until { vm.ui.value.session!!.hintRevealed }
        vm.joker("EXTRA")
        until { vm.ui.value.session!!.extraUsed }
        assertEquals(6, vm.ui.value.session!!.maxAttempts)
        // A wrong guess comes before CLEAN. The test only checks that CLEAN's stock drops to 0.
        vm.guessAndWait(wrongWord(vm))
        vm.joker("CLEAN")
        until { vm.users.user.value!!.jokers["CLEAN"] == 0 }
    }

    @Test fun cardSheetUsesACard() {
        val me = Program.signIn()
        val vm = game("level", 1)
        // The card is added after the session has started, so openCards must fetch the counts for
        // the sheet to show 1.
        synchronized(server.world) { server.world.player(me.id).cards["REVEAL"] = 1 }
        vm.openCards()
        until { vm.ui.value.showCards }
        assertEquals(1, vm.ui.value.cards["REVEAL"])
        vm.useCard("REVEAL")
        until { !vm.ui.value.showCards }
        assertEquals(0, vm.ui.value.cards["REVEAL"])
        // Using REVEAL must leave at least one known position in the session.
        assertTrue(vm.ui.value.session!!.knownPositions.any { it != null })
    }

    /**
     * Spends every attempt on a distinct wrong letter so the session stops on the revive offer.
     */
    private fun dyingLevel(): GameViewModel {
        Program.signIn()
        val vm = game("level", 1)
        repeat(vm.ui.value.session!!.maxAttempts) { vm.guessAndWait(wrongWord(vm)) }
        until { vm.ui.value.showRevive }
        return vm
    }

    @Test fun reviveThroughTheFallbackAd() {
        val vm = dyingLevel()
        // A fresh Robolectric MainActivity hosts the ad. The 12 s limit leaves room for the ad
        // flow's delays on the advancing looper clock.
        vm.reviveWithAd(Robolectric.buildActivity(MainActivity::class.java).get())
        until(12000) { !vm.ui.value.showRevive && !vm.ui.value.adBusy }
        assertEquals("active", vm.ui.value.session!!.status)
        assertEquals(7, vm.ui.value.session!!.maxAttempts)
    }

    @Test fun aRevivedTimedGameStillEndsWhenItsTimeRunsOut() {
        Program.signIn()
        val vm = game("timed")
        repeat(vm.ui.value.session!!.maxAttempts) { vm.guessAndWait(wrongWord(vm)) }
        until { vm.ui.value.showRevive }
        // The deadline is pulled to 1.5 s ahead while the revive offer is open. The revived
        // session must still end as lost once that time passes.
        synchronized(server.world) { server.world.sessions.getValue(vm.ui.value.session!!.id).deadline = System.currentTimeMillis() + 1500 }
        vm.reviveWithAd(Robolectric.buildActivity(MainActivity::class.java).get())
        until(15000) { vm.ui.value.showResult }
        assertEquals("lost", vm.ui.value.session!!.status)
    }

    @Test fun giveUpOpensTheResultAndRetryStartsAgain() {
        val vm = dyingLevel()
        val first = vm.ui.value.session!!.id
        vm.giveUp()
        until { vm.ui.value.showResult }
        assertEquals("lost", vm.ui.value.session!!.status)
        vm.start() // the result's retry
        // A new id, not just a non-null session, shows that start created a fresh session rather
        // than keeping the lost one.
        until { vm.ui.value.session?.let { it.id != first } == true }
        assertEquals("active", vm.ui.value.session!!.status)
    }

    @Test fun marathonWinGoesOnAndEndRunEndsIt() {
        Program.signIn()
        val vm = game("marathon")
        vm.guessAndWait(server.answer(vm.ui.value.session!!.id))
        until { vm.ui.value.showResult }
        val first = vm.ui.value.session!!.id
        vm.start() // next word of the run
        until { vm.ui.value.session?.let { it.id != first } == true }
        // Winning the first word of the run gives the next word's run a streak of 1.
        assertEquals(1, vm.ui.value.session!!.run!!.streak)
        var done = false
        vm.endRun { done = true }
        until { done }
        // The server's modes are read directly: after endRun there must be no active run left.
        val modes = runBlocking { Program.viewModel<AppViewModel>().api.modes() }
        assertEquals(null, modes.activeRun)
    }

    @Test fun roomRoundThenNextRound() {
        Program.signIn()
        val api = Program.viewModel<AppViewModel>().api
        // Entry fee 0 means no gold is needed. The room is started before the game opens it by id.
        val room = runBlocking { api.createRoom(RoomCreateBody(rounds = 2, seconds = 90, maxPlayers = 4, entryFee = 0)).room }
        runBlocking { api.startRoom(room.id) }
        val vm = game("room", room.id.toInt())
        assertEquals(1, vm.ui.value.session!!.round)
        vm.guessAndWait(server.answer(vm.ui.value.session!!.id))
        until { vm.ui.value.showResult }
        vm.start() // next room round
        until { vm.ui.value.session?.round == 2 }
        vm.guessAndWait(server.answer(vm.ui.value.session!!.id))
        // After the last of 2 rounds, start yields the marker __ROOM_DONE__ in error instead of a
        // session.
        vm.start()
        until { !vm.ui.value.loading }
        assertEquals("__ROOM_DONE__", vm.ui.value.error)
    }

    @Test fun noLivesThenAnAdGivesALife() {
        val me = Program.signIn()
        server.setLives(me.id, 0)
        val vm = game("level", 1)
        // With lives set to 0 before start, the level is refused and noLives is set.
        assertTrue(vm.ui.value.noLives)
        // The snapshot lets the wait below see LivesViewModel's init refresh land before the ad is
        // watched.
        val at = vm.users.livesAt
        val lives = Program.viewModel<LivesViewModel>()
        Program.waitUntil { vm.users.livesAt != at } // its init refresh of lives has landed
        lives.watchAd(Robolectric.buildActivity(MainActivity::class.java).get())
        until(12000) { lives.msg.value != null && !lives.busy.value }
        // One watched ad takes lives from 0 to 1.
        assertEquals(1, vm.users.lives.value!!.current)
        vm.start() // closing the lives dialog restarts the level
        until { vm.ui.value.session != null }
        assertNotEquals(true, vm.ui.value.noLives)
    }

    // ---- rules the jobs rest on ----

    @Test fun knownLettersFillThemselvesAndDeleteLeavesThem() {
        val me = Program.signIn()
        val vm = game("level", 1)
        // A FIRST card in stock is used right after the session starts.
        synchronized(server.world) { server.world.player(me.id).cards["FIRST"] = 1 }
        vm.useCard("FIRST")
        val answer = server.answer(vm.ui.value.session!!.id)
        until { vm.ui.value.current == answer.take(1) } // slot 0 is known and filled at once
        vm.delete()
        // Delete does not clear a known slot: the filled first letter stays.
        assertEquals(answer.take(1), vm.ui.value.current)
        // type skips index 0 because current already has length 1 there, then fills the rest of
        // the word.
        vm.type(answer)
        vm.delete()
        // On a full word, delete removes only the last letter.
        assertEquals(answer.dropLast(1), vm.ui.value.current)
    }

    @Test fun aFinishedDailyOpensItsResultAsAlreadyDone() {
        Program.signIn()
        val vm = game("daily")
        vm.guessAndWait(server.answer(vm.ui.value.session!!.id))
        // A second daily game after the win opens its result at once instead of a new session.
        val again = game("daily")
        assertTrue(again.ui.value.showResult)
        assertTrue(again.ui.value.dailyAlreadyDone)
    }

    @Test fun reviveRefusedByTheServerGivesUp() {
        val vm = dyingLevel()
        // Recording 99 ads under today's ISO date makes the server refuse the revive ad. That
        // refusal ends the session as lost.
        synchronized(server.world) { server.world.player(vm.users.user.value!!.id).apply { adsDay = java.time.LocalDate.now().toString(); ads = 99 } }
        vm.reviveWithAd(Robolectric.buildActivity(MainActivity::class.java).get())
        until(12000) { vm.ui.value.showResult }
        assertEquals("lost", vm.ui.value.session!!.status)
        assertFalse(vm.ui.value.showRevive)
    }
}
