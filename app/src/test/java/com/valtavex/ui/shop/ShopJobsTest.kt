/*
 * Drives ShopViewModel through the Program test harness under Robolectric. Each test signs in (or
 * signs out on purpose), takes the view model from Program, then polls with Program.waitUntil
 * until the asynchronous state flow s reaches the expected value. Gold is set directly through
 * Program.server so that prices can be checked exactly. The tests cover the joker and catalog
 * load, retry after an error, rewarded-ad gold, buying with gold, and the messages shown when gold
 * or Google Play billing is missing.
 */
package com.valtavex.ui.shop

import com.valtavex.MainActivity
import com.valtavex.testing.Program
import com.valtavex.ui.navigation.AppViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopJobsTest {
    /**
     * Waits for the first load to end with a catalog, so callers can read s.value without racing
     * that load.
     */
    private fun shop(): ShopViewModel = Program.viewModel<ShopViewModel>().also { vm ->
        Program.waitUntil { !vm.s.value.loading && vm.s.value.catalog != null }
    }
    /**
     * Builds a new MainActivity on every access without running its lifecycle; it is only passed
     * to calls that take an Activity.
     */
    private val activity get() = Robolectric.buildActivity(MainActivity::class.java).get()

    @Test fun loadsJokersAndCatalog() {
        Program.signIn()
        val s = shop().s.value
        assertEquals(listOf("HINT", "CLEAN", "EXTRA").toSet(), s.items.map { it.type }.toSet())
        assertTrue(s.catalog!!.items.any { it.kind == "gold" } && s.catalog!!.items.any { it.kind == "bundle" })
        // home's offer tile opens the shop, which lists it
        val offer = runBlocking { Program.viewModel<AppViewModel>().api.offers() }.items.first()
        assertEquals(offer.sku, s.catalog!!.items.single { it.kind == "offer" }.sku)
        assertNull(s.error)
    }

    @Test fun retryAfterAnErrorClearsIt() {
        runBlocking { Program.viewModel<AppViewModel>().users.logout() }
        val vm = Program.viewModel<ShopViewModel>()          // signed out: the joker load fails
        Program.waitUntil { vm.s.value.error != null }
        Program.signIn()
        // After signing in, a second load must clear the earlier error, which the last assertion
        // checks.
        vm.load()
        Program.waitUntil { vm.s.value.items.isNotEmpty() }
        assertNull(vm.s.value.error)
    }

    @Test fun rewardedAdGivesGoldAndCountsAgainstTheDailyLimit() {
        Program.signIn()
        val vm = shop()
        val before = vm.users.user.value!!.gold
        val left = vm.s.value.catalog!!.adGold.remainingToday
        vm.watchAdForGold(activity)
        // An ad pays 50 gold and lowers the daily counter by exactly one, so 3 remaining would
        // become 2.
        Program.waitUntil { vm.users.user.value!!.gold == before + 50 }
        Program.waitUntil { vm.s.value.catalog!!.adGold.remainingToday == left - 1 }
        assertTrue(vm.s.value.msg!!.contains("+50"))
        assertEquals(1, vm.s.value.celebrate)
    }

    @Test fun buysJokersWithGold() {
        val me = Program.signIn()
        Program.server.setGold(me.id, 1000)
        val vm = shop()
        val price = vm.s.value.items.first { it.type == "HINT" }.price
        val had = vm.s.value.owned["HINT"] ?: 0
        vm.buy("HINT", 5)
        Program.waitUntil { vm.s.value.owned["HINT"] == had + 5 }
        // Five jokers cost five times the unit price; for example, a price of 20 would leave 900
        // of the 1000.
        assertEquals(1000L - 5 * price, vm.users.user.value!!.gold)
        assertNull(vm.s.value.buying)
    }

    @Test fun buyingJokersWithoutGoldShowsTheReason() {
        val me = Program.signIn()
        Program.server.setGold(me.id, 0)
        val vm = shop()
        val had = vm.s.value.owned
        vm.buy("HINT", 1)
        Program.waitUntil { vm.s.value.msg != null }
        assertEquals("Yeterli altının yok", vm.s.value.msg)
        // A refused purchase must leave the owned counts unchanged and clear buying.
        assertEquals(had, vm.s.value.owned)
        assertNull(vm.s.value.buying)
    }

    @Test fun playPurchaseWithoutPlayTellsTheUserWhy() {
        Program.signIn()
        val vm = shop()
        vm.buyIap(activity, vm.s.value.catalog!!.items.first { it.kind == "gold" })
        Program.waitUntil { vm.s.value.msg != null }
        // Robolectric offers no Play billing, so buyIap ends with this message instead of a
        // purchase.
        assertEquals("Google Play kullanılamıyor", vm.s.value.msg)
        assertNull(vm.s.value.buying)
    }
}
