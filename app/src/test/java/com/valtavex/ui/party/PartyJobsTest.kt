/*
 * Tests PartyViewModel's room, dictionary, suggestion, language and account-deletion jobs against
 * Program.server, whose world the tests also edit directly under its lock. Each test signs in,
 * builds the view model through Program, starts a job and then polls its ui state; room tests
 * first create a room through createRoom. Jobs behind timers, such as the search debounce and the
 * room poll, are awaited with ticking, which also moves the main looper's clock on.
 */
package com.valtavex.ui.party

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.lifecycle.viewModelScope
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import com.valtavex.core.model.GuessBody
import com.valtavex.testing.Program
import com.valtavex.ui.game.GameViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class PartyJobsTest {
    /**
     * Used only by roomsScreenListsMyOpenRoomOnce to show RoomsScreen.
     */
    @get:Rule val compose = createComposeRule()
    private fun party() = Program.viewModel<PartyViewModel>()
    private val world get() = Program.server.world
    /** Waits while the main looper's clock moves on too (the search debounce, the room poll). */
    private fun ticking(cond: () -> Boolean) = Program.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); cond() }

    /** A room of mine (with the stand-in's bot Can in it), created through the ViewModel. */
    private fun createRoom(vm: PartyViewModel = party(), name: String = " ", fee: Int = 0): Long {
        // 0 means the room is not created yet. The callback replaces it with the room id, so the
        // wait needs a non-zero id.
        var id = 0L
        // The arguments after the name are rounds, seconds, maximum players and fee, as
        // createsAPrivateRoom's assertions show; this gives 2 rounds of 90 s for up to 4 players.
        vm.createRoom(name, 2, 90, 4, fee) { id = it }
        Program.waitUntil { id != 0L }
        return id
    }

    @Test fun roomsShowMyOpenRoomHistoryAndConfig() {
        Program.signIn()
        // The room is created through another view model instance, so vm below has to find it by
        // loading.
        val id = createRoom()
        val vm = party()
        // There are two separate loads, and the suspending loadRoomsList is launched in
        // viewModelScope. The wait below needs both room and rooms to be filled.
        vm.loadRooms(); vm.viewModelScope.launch { vm.loadRoomsList(false) }
        Program.waitUntil { vm.ui.value.room != null && vm.ui.value.rooms != null }
        assertEquals(id, vm.ui.value.room!!.id)
        assertEquals(listOf(id), vm.ui.value.rooms!!.active.map { it.id })
        // The entry fee presets come from the served room config.
        assertEquals(listOf(0, 50, 100), vm.ui.value.rooms!!.config.entryPresets)
    }

    @Config(qualifiers = "h891dp") // tall enough for the list below "Açık odan" to be composed too
    @Test fun roomsScreenListsMyOpenRoomOnce() {
        Program.signIn()
        val vm = party()
        createRoom(vm)
        // createRoom has already waited for the id, so the room and its code are in ui state here.
        val code = vm.ui.value.room!!.code
        compose.setContent { RoomsScreen({}, {}, {}, vm = vm) }
        // waitForIdle runs inside each poll, so the screen recomposes with the view model's latest
        // state between checks.
        Program.waitUntil { compose.waitForIdle(); compose.onAllNodes(hasText("Açık odan")).fetchSemanticsNodes().isNotEmpty() }
        // Exactly one node holds the code, so the open room is shown once and not again in the
        // list below it.
        assertEquals(1, compose.onAllNodes(hasText(code, substring = true)).fetchSemanticsNodes().size)
    }

    @Test fun createsAPrivateRoom() {
        Program.signIn()
        val vm = party()
        var id = 0L
        vm.createRoom("Akşam", 3, 60, 5, 0) { id = it }
        Program.waitUntil { id != 0L }
        val r = vm.ui.value.room!!
        assertEquals("Akşam", r.name); assertEquals(3, r.rounds); assertEquals(60, r.seconds); assertEquals(5, r.maxPlayers)
        assertTrue(r.isHost)
    }

    @Test fun joinsARoomByItsCode() {
        Program.signIn()
        val vm = party()
        val id = createRoom(vm)
        val code = vm.ui.value.room!!.code
        // A second signIn switches the session to another player, me, while vm still holds the
        // first player's room and code.
        val me = Program.signIn()
        var joined = 0L
        // The code is lowercased and padded with spaces, and the join must still reach the same
        // room id.
        vm.joinRoom(" ${code.lowercase()} ") { joined = it }
        Program.waitUntil { joined != 0L }
        assertEquals(id, joined)
        assertTrue(vm.ui.value.room!!.players.any { it.userId == me.id })
    }

    @Test fun watchesARoomLive() {
        Program.signIn()
        val id = createRoom()
        val vm = party()
        vm.watchRoom(id)
        // Two players at first: the creator and Can.
        Program.waitUntil { vm.ui.value.room?.players?.size == 2 }
        val mehmet = Program.server.botId("Mehmet")
        // Mehmet is put straight into the server's room under the world's lock, so only the poll
        // can bring the change to vm.
        synchronized(world) { world.rooms.getValue(id).players[mehmet] = 0 }
        ticking { vm.ui.value.room!!.players.size == 3 }       // the 4 s poll picks the change up
        vm.unwatch()
    }

    @Test fun hostStartsTheRoomAndPlaysARound() {
        Program.signIn()
        val vm = party()
        val id = createRoom(vm)
        vm.startRoom(id)
        Program.waitUntil { vm.ui.value.room!!.status == "running" }
        // level carries the room id as an Int for GameViewModel's room mode.
        val game = Program.viewModel<GameViewModel>("mode" to "room", "level" to id.toInt())
        Program.waitUntil { game.ui.value.session != null }
        assertEquals("room", game.ui.value.session!!.mode)
    }

    @Test fun aFinishedRoomShowsRoundPointsPlacesAndThePrize() {
        Program.signIn()
        val vm = party()
        // These are positional arguments: the name "Akşam" and an entry fee of 50.
        val id = createRoom(vm, "Akşam", 50)
        vm.startRoom(id)
        Program.waitUntil { vm.ui.value.room!!.status == "running" }
        // Two rounds, matching createRoom's setting. Each round starts a room session, sends the
        // server's answer and collects the roomPoints reward.
        val points = List(2) { runBlocking { vm.api.playRoom(id).session.let { s -> vm.api.guess(s.id, GuessBody(Program.server.answer(s.id))) }.session.rewards!!.roomPoints } }
        assertTrue(points.all { it >= 180 }) // 100 + 4 attempts left × 20 + the speed bonus
        // The room is reloaded once both rounds are played. The wait then needs the room to be
        // finished and the rooms list to be loaded.
        vm.loadRoom(id); vm.viewModelScope.launch { vm.loadRoomsList(false) }
        Program.waitUntil { vm.ui.value.room?.status == "finished" && vm.ui.value.rooms != null }
        val me = vm.ui.value.room!!.me!!
        val can = vm.ui.value.room!!.players.single { it.username == "Can" }
        // The values are in order: place, wins and prize for me; the next line has place, wins and
        // level for Can.
        assertEquals(listOf(1, 2, 90), listOf(me.finalRank, me.wins, me.prize))
        assertEquals(listOf(2, 2, 14), listOf(can.finalRank, can.wins, can.level))
        // The finished room appears exactly once in history, with my place and prize.
        val h = vm.ui.value.rooms!!.history.single { it.id == id }
        assertEquals(listOf("Akşam", 1, 90), listOf(h.name, h.finalRank, h.prize))
    }

    @Test fun hostKicksAPlayer() {
        Program.signIn()
        val vm = party()
        val id = createRoom(vm)
        val can = Program.server.botId("Can")
        vm.kick(id, can)
        // The kick is confirmed by the refreshed player list no longer holding Can's id.
        Program.waitUntil { vm.ui.value.room!!.players.none { it.userId == can } }
    }

    @Test fun leavesARoom() {
        Program.signIn()
        val vm = party()
        val id = createRoom(vm)
        var left = false
        vm.leaveRoom(id) { left = true }
        Program.waitUntil { left }
        // Leaving clears the open room from ui state.
        assertNull(vm.ui.value.room)
    }

    @Test fun dictionarySearchFavouritesAndTheFavouritesFilter() {
        val me = Program.signIn()
        // The two words are looked up in the server's word list by their text.
        val (kedi, kurt) = listOf("KEDİ", "KURT").map { w -> stubs.server.Words.all.first { it.word == w } }
        // Marking them solved on the server, under the world's lock, is what the dictionary
        // counts, so both have and the list size are expected to be 2.
        synchronized(world) { world.player(me.id).solved += listOf(kedi.id, kurt.id) }
        val vm = party()
        vm.loadDict()
        ticking { vm.ui.value.dict != null && vm.ui.value.words.size == 2 }
        assertEquals(2, vm.ui.value.dict!!.have)
        // "KED" matches only KEDİ of the two words; the empty query below brings both back.
        vm.setQuery("KED")
        ticking { vm.ui.value.words.map { it.word } == listOf("KEDİ") }
        vm.setQuery("")
        ticking { vm.ui.value.words.size == 2 }
        // Marks KURT as a favourite; the next wait needs the flag to show in the list.
        vm.favorite(vm.ui.value.words.first { it.id == kurt.id })
        Program.waitUntil { vm.ui.value.words.first { it.id == kurt.id }.favorite }
        // toggleFav turns on the favourites filter, which leaves only KURT.
        vm.toggleFav()
        ticking { vm.ui.value.words.map { it.id } == listOf(kurt.id) }
    }

    @Test fun suggestsAWordAndListsMySuggestions() {
        Program.signIn()
        val vm = party()
        // The word is padded with spaces; the stored suggestion is expected trimmed, as a single
        // pending entry.
        vm.suggest(" QWXZ ", "hayvan", "yok böyle bir şey")
        Program.waitUntil { vm.ui.value.suggestDone && vm.ui.value.suggestions.isNotEmpty() }
        assertEquals("QWXZ", vm.ui.value.suggestions.single().word)
        assertEquals("pending", vm.ui.value.suggestions.single().status)
    }

    @Test fun choosesTheGameLanguage() {
        Program.signIn()
        val vm = party()
        vm.loadLangs()
        Program.waitUntil { vm.ui.value.langs != null }
        // Exactly two languages, in this order.
        assertEquals(listOf("tr", "en"), vm.ui.value.langs!!.items.map { it.code })
        vm.setLang("en")
        // Both the shared user and the languages state must show the new code.
        Program.waitUntil { vm.users.user.value?.lang == "en" && vm.ui.value.langs!!.current == "en" }
        assertEquals("Language set to English 🇬🇧", vm.ui.value.toast)
    }

    @Test fun deletesTheAccount() {
        Program.signIn()
        val vm = party()
        var done = false
        // The third argument is a single space; onDone is named because it follows a nullable
        // argument.
        vm.deleteAccount("secret12", null, " ", onDone = { done = true })
        Program.waitUntil { done }
        assertTrue(vm.ui.value.deleted)
        // Deleting also clears the shared signed-in user.
        assertNull(vm.users.user.value)
    }
}
