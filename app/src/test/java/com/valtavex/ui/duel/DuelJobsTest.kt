/*
 * Exercises the duel lobby, the duel screen and the duel log through their ViewModels against the
 * test game server. randomDuel goes through the lobby's random search and returns the id the lobby
 * navigates to. friendOf registers a second account and writes the friendship both ways straight
 * into the server's world. asOther swaps the session token to that account for one call. The until
 * wrapper also moves the main looper's clock, so ViewModel delays, timers and polling run out
 * while a test waits.
 */
package com.valtavex.ui.duel

import android.os.Looper
import com.valtavex.core.model.EmailRegisterBody
import com.valtavex.core.model.InviteBody
import com.valtavex.core.model.RespondBody
import com.valtavex.testing.Program
import com.valtavex.ui.navigation.AppViewModel
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The duel jobs: the lobby, a duel's play and its log, through the program's ViewModels against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class DuelJobsTest {
    private val server get() = Program.server
    /**
     * A getter, so each use builds a new AppViewModel through Program; the tests only read its
     * api, session and socket.
     */
    private val app get() = Program.viewModel<AppViewModel>()

    /** Waits for [cond] while the main looper's clock moves on, so the ViewModels' delays run out. */
    private fun until(timeoutMs: Long = 8000, cond: () -> Boolean) =
        Program.waitUntil(timeoutMs) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); cond() }

    /**
     * The lobby counts as ready only once its config has loaded, since bets and presets come from
     * it.
     */
    private fun lobby(vararg args: Pair<String, Any?>) = Program.viewModel<DuelLobbyViewModel>(*args).also { vm ->
        until { vm.s.value.config != null }
    }

    /** A second account on the stand-in; [block] runs signed in as it, then the app is signed in as before. */
    private fun <T> asOther(token: String, block: suspend () -> T): T = runBlocking {
        val a = app; val mine = a.session.cachedToken
        a.session.setToken(token)
        // The previous token is restored in finally, even when the block throws. mine!! requires
        // the app to have been signed in beforehand.
        try { block() } finally { a.session.setToken(mine!!) }
    }
    /** A second account on the stand-in, already my friend (only friends can be invited). */
    private fun friendOf(me: Long) = runBlocking { app.api.registerEmail(EmailRegisterBody("friend-${System.nanoTime()}@test.invalid", "secret12")) }
        .also { f -> synchronized(server.world) { server.world.player(me).friends += f.user.id; server.world.player(f.user.id).friends += me } }

    /** A duel against a bot, opened as the lobby opens it. */
    private fun randomDuel(bet: Int = 0): Long {
        val vm = lobby()
        vm.setBet(bet)
        vm.findRandom()
        until { vm.goto.value != null }
        return vm.goto.value!!
    }

    private fun duel(id: Long) = Program.viewModel<DuelViewModel>("duelId" to id.toString()).also { vm ->
        until { !vm.ui.value.loading }
    }

    @Test fun betFromPresetsOrTyped() {
        Program.signIn()
        val vm = lobby()
        // Before any choice, the bet is the first preset of the loaded config.
        assertEquals(vm.s.value.config!!.presets.first(), vm.s.value.bet)
        vm.setCustom("12a3")
        // Non-digits are dropped: "12a3" becomes 123.
        assertEquals(123, vm.s.value.bet)
        vm.setCustom("123456789") // at most 7 digits, so the bet fits an Int
        assertEquals(1234567, vm.s.value.bet)
        vm.setBet(250)
        assertEquals(250, vm.s.value.bet)
        // Choosing a preset clears the typed text.
        assertEquals("", vm.s.value.custom)
    }

    @Test fun randomOpponentOpensTheDuel() {
        Program.signIn()
        val id = randomDuel()
        assertEquals("active", runBlocking { app.api.duel(id) }.duel!!.status)
    }

    @Test fun inviteAFriendWaitsUntilAccepted() {
        val friend = friendOf(Program.signIn().id)
        val vm = lobby("friendId" to friend.user.id.toString(), "friendName" to friend.user.username)
        vm.invite()
        until { vm.s.value.waitingDuelId != null }
        val id = vm.s.value.waitingDuelId!!
        assertTrue(vm.s.value.searching)
        // The friend accepts through the api under its own token, bypassing the lobby. This is why
        // the wait below is longer.
        asOther(friend.token) { app.api.duelRespond(id, RespondBody(true)) }
        until(12000) { vm.goto.value == id } // found by polling
    }

    @Test fun cancelTheSearch() {
        val friend = friendOf(Program.signIn().id)
        val vm = lobby("friendId" to friend.user.id.toString(), "friendName" to friend.user.username)
        vm.invite()
        until { vm.s.value.waitingDuelId != null }
        val id = vm.s.value.waitingDuelId!!
        vm.cancelSearch()
        until { !vm.s.value.searching }
        assertEquals("cancelled", runBlocking { app.api.duel(id) }.duel!!.status)
    }

    @Test fun acceptOrDeclineIncomingInvites() {
        val me = Program.signIn()
        val friend = friendOf(me.id)
        // Both invites come from the friend, sent under its token. The lobby must list both before
        // one is declined, so the decline is seen to remove only that one.
        val first = asOther(friend.token) { app.api.duelInvite(InviteBody(me.id, 0)) }.duel!!.id
        val second = asOther(friend.token) { app.api.duelInvite(InviteBody(me.id, 0)) }.duel!!.id
        val vm = lobby()
        until { vm.s.value.invites.map { it.id }.containsAll(listOf(first, second)) }
        vm.respond(second, false)
        until { vm.s.value.invites.none { it.id == second } }
        assertTrue(vm.s.value.invites.any { it.id == first })
        vm.respond(first, true)
        until { vm.goto.value == first }
    }

    @Test fun resumeMyActiveDuel() {
        Program.signIn()
        val id = randomDuel()
        val vm = lobby()
        // A new lobby must navigate straight to the active duel that randomDuel left open.
        until { vm.goto.value == id }
    }

    @Test fun historyOpensTheDuelLog() {
        Program.signIn()
        val id = randomDuel(100)
        assertEquals(180, duel(id).ui.value.duel!!.winAmount) // the running duel's "Kazanana"
        assertEquals("forfeit", runBlocking { app.api.duelForfeit(id) }.duel!!.result)
        val vm = lobby()
        until { vm.s.value.history.any { it.id == id } }
        // The forfeit was mine, so my history lists the duel as a loss.
        assertEquals("loss", vm.s.value.history.single { it.id == id }.result)
        val log = Program.viewModel<DuelLogViewModel>("duelId" to id.toString())
        until { log.log.value != null }
        assertTrue(log.log.value!!.finished)
        // the log screen's own types, with the fields it reads
        val items = log.log.value!!.items
        assertEquals(listOf("matched", "dice"), items.take(2).map { it.type })
        // The pot of 200 is the two stakes of 100; the win of 180 asserted above is 20 below it.
        assertEquals(200, items[0].pot)
        assertTrue(items[1].rolls!!.isNotEmpty())
        assertEquals("settled", items.last().type)
        assertEquals(server.botId("Mehmet"), items.last().winner)
    }

    @Test fun playMyTurnsAgainstTheBotAndWin() {
        Program.signIn()
        val id = randomDuel()
        val vm = duel(id)
        val d = vm.ui.value.duel!!
        assertTrue(d.dice.rolls.isNotEmpty())
        vm.diceFinished()
        // d was read before diceFinished, so this checks the turn order the duel was loaded with.
        assertTrue(d.myTurn)
        until { vm.ui.value.secondsLeft > 0 }
        val answer = server.duelAnswer(id)
        // Takes the first listed letter the answer lacks and repeats it to the answer's length.
        // The guess then has no right letter and cannot win.
        val wrong = "ZJVFCĞHPBMŞÇ".first { it !in answer }.toString().repeat(answer.length)
        val oppBefore = d.opponentResults.size
        wrong.forEach { vm.key(it.toString()) }
        // Deleting and retyping the last letter leaves the guess unchanged while still exercising
        // delete.
        vm.delete(); vm.key(wrong.last().toString())
        vm.submit()
        until { vm.ui.value.duel!!.myGuesses.size == 1 && !vm.ui.value.submitting }
        val after = vm.ui.value.duel!!
        assertEquals(oppBefore + 1, after.opponentResults.size) // the bot took its turn
        assertTrue(after.myTurn)
        answer.forEach { vm.key(it.toString()) }
        vm.submit()
        until { vm.ui.value.duel!!.status == "finished" }
        assertEquals(true, vm.ui.value.duel!!.iWon)
    }

    @Test fun rematchOpensTheNewDuel() {
        Program.signIn()
        val id = randomDuel()
        runBlocking { app.api.duelForfeit(id) }
        val vm = duel(id)
        vm.rematch()
        until { vm.ui.value.gotoDuel != null }
        val next = vm.ui.value.gotoDuel!!
        assertNotEquals(id, next)
        vm.consumedGoto()
        // consumedGoto clears the navigation target, so it is not followed a second time.
        assertEquals(null, vm.ui.value.gotoDuel)
        assertEquals("active", runBlocking { app.api.duel(next) }.duel!!.status)
    }

    @Test fun theLobbyOpensOnlyTheDuelItWaitsFor() {
        val me = Program.signIn()
        val id = randomDuel()
        val lobby = lobby()
        until { lobby.goto.value == id }
        lobby.consumedGoto()
        // The socket is up once the stand-in sees this player online.
        until { runBlocking { app.api.user(me.id).user.online } }
        val started = CopyOnWriteArrayList<Long>()
        // Records the ids from duel:started socket events on an unconfined scope. The test can
        // then wait until the rematch's start event has really reached the app.
        val job = CoroutineScope(Dispatchers.Unconfined).launch { app.socket.events.collect { if (it.name == "duel:started") started += it.data!!.optLong("id") } }
        runBlocking { app.api.duelForfeit(id) }
        val vm = duel(id)
        vm.rematch()
        until { vm.ui.value.gotoDuel != null && vm.ui.value.gotoDuel in started }
        job.cancel()
        // The collector is stopped and pending main-looper work is run, so any reaction of the
        // lobby to that event has happened before its goto is checked.
        shadowOf(Looper.getMainLooper()).idle()
        // The rematch opens from the duel screen; the lobby behind it opens neither it nor the finished duel.
        assertNull(lobby.goto.value)
    }

    @Test fun forfeitThenLeave() {
        Program.signIn()
        val vm = duel(randomDuel())
        vm.forfeit()
        until { vm.ui.value.duel!!.status == "finished" }
        // iWon is false rather than null, so the finished duel reports a definite loss after the
        // forfeit.
        assertEquals(false, vm.ui.value.duel!!.iWon)
        var left = false
        vm.leave { left = true }
        until { left }
    }
}
