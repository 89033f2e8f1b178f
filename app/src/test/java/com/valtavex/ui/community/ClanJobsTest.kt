/*
 * Exercises clan jobs through CommunityViewModel, and in two tests through ClanScreen rendered by
 * the Compose rule: listing, search, opening, creating, joining, leaving, donating, editing, roles
 * and kicks. Most tests sign in a fresh account and poll the ViewModel's ui flow with await.
 * createClan funds the account with 5000 gold before creating. asOther and clanWithMember switch
 * to a second account and back, so one ViewModel can see another member's effect. The server's
 * seeded clan 1 and its bots supply the fixed values asserted on.
 */
package com.valtavex.ui.community

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.valtavex.core.model.ClanCreateBody
import com.valtavex.core.model.ClanPatch
import com.valtavex.core.model.User
import com.valtavex.testing.Program
import com.valtavex.ui.navigation.AppViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Clan jobs through CommunityViewModel against the stand-in (seeded clan 1 "Kelime Ustaları" [KU], open, led by the bot Mehmet). */
@RunWith(RobolectricTestRunner::class)
class ClanJobsTest {
    /**
     * Only the two ClanScreen tests set content on this rule; the rest drive the ViewModel alone.
     */
    @get:Rule val compose = createComposeRule()
    private val app by lazy { Program.viewModel<AppViewModel>() }

    private fun vm() = Program.viewModel<CommunityViewModel>()
    private fun CommunityViewModel.await(cond: (CommunityUi) -> Boolean) = Program.waitUntil { cond(ui.value) }

    /** Signs a second, fresh account in, runs [block] as it, then puts the first account back. */
    private fun <T> asOther(block: suspend (User) -> T): T {
        // The token and the published user are both saved before signIn overwrites them. They are
        // restored in finally, so a failing block still leaves the first account signed in. If no
        // user was published, only the token is put back.
        val token = app.session.cachedToken
        val me = app.users.user.value
        val other = Program.signIn()
        return try { runBlocking { block(other) } } finally { runBlocking { app.session.setToken(token) }; me?.let { app.users.set(it) } }
    }

    /** Signs in with gold for a clan and creates one (open or not) through the ViewModel. */
    private fun createClan(vm: CommunityViewModel, open: Boolean = true): Long {
        val me = Program.signIn()
        Program.server.setGold(me.id, 5000)
        var done = false
        // The callback only marks completion. The wait also needs overview, and the returned id is
        // read from detail, which must be set by then.
        vm.create(ClanCreateBody("Testçiler", "TST", open = open)) { done = true }
        Program.waitUntil { done && vm.ui.value.overview != null }
        return vm.ui.value.detail!!.clan.id
    }

    @Test fun overviewListsTopClansAndNoClanOfMine() {
        Program.signIn()
        val vm = vm()
        vm.loadOverview()
        vm.await { it.overview != null }
        assertTrue(vm.ui.value.overview!!.top.any { it.name == "Kelime Ustaları" })
        assertNull(vm.ui.value.overview!!.mine)
    }

    @Test fun searchFindsAClanByTag() {
        Program.signIn()
        val vm = vm()
        vm.search("ku")
        vm.await { it.search.isNotEmpty() }
        // The lower-case query "ku" must return clan 1 and nothing else.
        assertEquals(listOf(1L), vm.ui.value.search.map { it.id })
    }

    @Test fun openingAClanShowsItsMembersAndLeader() {
        Program.signIn()
        val vm = vm()
        vm.loadClan(1)
        vm.await { it.detail != null }
        val d = vm.ui.value.detail!!
        assertEquals("leader", d.members.single { it.username == "Mehmet" }.role)
        // me stays null because this fresh account is not a member of clan 1.
        assertNull(d.me)
    }

    @Test fun createSpendsGoldAndBecomesMyClan() {
        val vm = vm()
        createClan(vm)
        vm.await { it.overview?.mine?.clan?.name == "Testçiler" }
        // 5000 set in createClan minus the 4500 left means creating cost 500 gold. The balance is
        // read from the api, not from the ViewModel's cached user.
        assertEquals(4500L, runBlocking { app.api.me().user.gold })
        assertEquals("leader", vm.ui.value.detail!!.me!!.role)
        assertNull(vm.ui.value.busy)
    }

    @Test fun createWithoutGoldToastsAndFreesTheButton() {
        val me = Program.signIn()
        Program.server.setGold(me.id, 10)
        val vm = vm()
        var done = false
        vm.create(ClanCreateBody("Fakirler", "FKR")) { done = true }
        // busy returning to null shows the create button is released after the refusal. done must
        // stay false because the success callback never ran.
        vm.await { it.toast != null && it.busy == null }
        assertFalse(done)
        assertNull(vm.ui.value.detail)
    }

    @Test fun theServersRefusalShowsInTheCreateDialog() {
        Program.server.setGold(Program.signIn().id, 5000)
        compose.setContent { ClanScreen({}, {}, {}, {}, vm = vm()) }
        val inDialog = hasAnyAncestor(isDialog())
        // The screen fills in asynchronously, so on every poll the rule is idled and the tree
        // searched again until the create button's text shows.
        Program.waitUntil { compose.waitForIdle(); compose.onAllNodes(hasText("KLAN KUR", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("KLAN KUR", substring = true)).performClick()
        // A two-letter name is refused by the server, and that refusal text must then appear
        // inside the dialog.
        compose.onNodeWithText("İsim").performTextInput("Ab")
        compose.onNodeWithText("Etiket").performTextInput("AB")
        // The match is restricted to nodes inside the dialog, so its confirm button is clicked and
        // not an element of the screen behind it.
        compose.onNode(hasText("KUR ·", substring = true) and inDialog).performClick()
        Program.waitUntil { compose.waitForIdle(); compose.onAllNodes(hasText("Klan adı en az 3", substring = true) and inDialog).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test fun theLastEmojiOfTheCreateDialogCanBePicked() {
        Program.server.setGold(Program.signIn().id, 5000)
        val vm = vm()
        compose.setContent { ClanScreen({}, {}, {}, {}, vm = vm) }
        Program.waitUntil { compose.waitForIdle(); compose.onAllNodes(hasText("KLAN KUR", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("KLAN KUR", substring = true)).performClick()
        compose.onNodeWithText("İsim").performTextInput("Yonca")
        compose.onNodeWithText("Etiket").performTextInput("YNC")
        // The last emoji may lie outside the visible part of the picker, so it is scrolled into
        // view before the click.
        compose.onNodeWithText("🍀").performScrollTo().performClick()
        compose.onNode(hasText("KUR ·", substring = true) and hasAnyAncestor(isDialog())).performClick()
        vm.await { it.detail?.clan?.emoji == "🍀" }
    }

    @Test fun joiningAnOpenClanMakesMeAMember() {
        Program.signIn()
        val vm = vm()
        vm.join(1)
        vm.await { it.overview?.mine?.clan?.id == 1L }
        assertEquals("Klana katıldın! 🎉", vm.ui.value.toast)
    }

    @Test fun joiningAClosedClanSendsARequest() {
        val id = createClan(vm(), open = false)
        asOther {
            val vm = vm()
            vm.join(id)
            // Joining a closed clan only sends a request: detail marks it as pending, and overview
            // still shows no clan of mine.
            vm.await { it.detail?.pendingRequest == true && it.overview != null }
            assertNull(vm.ui.value.overview!!.mine)
        }
    }

    @Test fun leaderAnswersTheJoinRequestOfTheBotElif() {
        val vm = vm()
        createClan(vm, open = false)
        vm.loadRequests()
        // Creating a closed clan is enough for the seeded bot's join request to arrive, and
        // single() below requires it to be the only request.
        vm.await { r -> r.requests.any { it.username == "Elif" } }
        val elif = vm.ui.value.requests.single().userId
        vm.respond(elif, true)
        vm.await { r -> r.requests.isEmpty() && r.detail!!.members.any { it.userId == elif } }
    }

    @Test fun leavingAsTheOnlyMemberDisbands() {
        val vm = vm()
        createClan(vm, open = false)  // in an open one the bot Elif joins at once
        var left = false
        vm.leave { left = true }
        Program.waitUntil { left }
        // The leader is the only member, so leaving removes the clan, and detail is cleared along
        // with it.
        assertEquals("Klan dağıtıldı", vm.ui.value.toast)
        assertNull(vm.ui.value.detail)
    }

    @Test fun myClanShowsTheWarAndTheWeeklyGoal() {
        Program.signIn()
        val vm = vm()
        vm.join(1)
        vm.await { it.overview?.mine?.war != null }
        val d = vm.ui.value.overview!!.mine!!
        assertEquals(listOf("Kelime Ustaları", "Harf Avcıları"), listOf(d.war!!.me.name, d.war!!.opponent.name))
        // My side's war points equal the clan's week points, 280, against the opponent's 120.
        assertEquals(listOf(280L, 120L, 280L), listOf(d.war!!.me.points, d.war!!.opponent.points, d.clan.weekPoints))
        assertEquals(listOf(1000L, 200L), listOf(d.weeklyGoal!!.points, d.weeklyGoal!!.goldPerMember.toLong()))
        assertEquals(100, vm.ui.value.overview!!.war!!.winGoldPerMember)
    }

    @Test fun donationMovesGoldIntoTheTreasury() {
        Program.signIn()
        val vm = vm()
        runBlocking { app.api.joinClan(1) }; vm.loadClan(1)
        vm.await { it.detail?.me != null }
        val before = vm.ui.value.detail!!.clan.treasury
        vm.donate(100)
        vm.await { it.detail!!.clan.treasury == before + 100 }
        // The treasury is checked by its difference from before and the gold by its absolute
        // value, so both sides of the 100-gold move are covered.
        assertEquals(400L, app.users.user.value!!.gold)
    }

    @Test fun editingSavesDescriptionAndOpenness() {
        val vm = vm()
        createClan(vm)
        vm.patch(ClanPatch(description = "Yeni açıklama", open = false, minLevel = 3))
        // Only the description is waited on. open and minLevel are then read from the same detail,
        // which assumes all three patched fields arrive together.
        vm.await { it.detail!!.clan.description == "Yeni açıklama" }
        val c = vm.ui.value.detail!!.clan
        assertFalse(c.open)
        assertEquals(3, c.minLevel)
    }

    /** My clan with a second account in it, shown in [vm]; returns that member's id. */
    private fun clanWithMember(vm: CommunityViewModel): Long {
        val id = createClan(vm)
        // The second account joins the open clan through the api. asOther returns that account and
        // signs the leader back in before the leader's ViewModel reloads.
        val other = asOther { u -> app.api.joinClan(id); u }
        vm.loadClan(id)
        // The join happened outside this ViewModel, so it must reload the clan before the new
        // member is listed.
        vm.await { d -> d.detail!!.members.any { it.userId == other.id } }
        return other.id
    }

    @Test fun leaderSetsAMembersRole() {
        val vm = vm()
        val member = clanWithMember(vm)
        vm.setRole(member, "officer")
        vm.await { d -> d.detail!!.members.single { it.userId == member }.role == "officer" }
    }

    @Test fun leaderKicksAMember() {
        val vm = vm()
        val member = clanWithMember(vm)
        vm.kick(member)
        vm.await { d -> d.detail!!.members.none { it.userId == member } }
        assertEquals("Üye çıkarıldı", vm.ui.value.toast)
    }

    @Test fun aPlainMemberCannotKick() {
        Program.signIn()
        val vm = vm()
        vm.join(1)
        vm.await { it.detail?.me != null }
        // A newly joined member tries to kick a seeded bot of clan 1. The refusal toast must show,
        // and the bot must still be listed.
        vm.kick(Program.server.botId("Can"))
        vm.await { it.toast == "Sadece lider atabilir" }
        assertTrue(vm.ui.value.detail!!.members.any { it.username == "Can" })
    }
}
