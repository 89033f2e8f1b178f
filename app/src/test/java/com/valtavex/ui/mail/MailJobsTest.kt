/*
 * Exercises MailViewModel's load, open, claim and delete jobs. loaded signs in and waits for the
 * two mails a new account gets, and gift picks the only one carrying a reward. Each job is checked
 * by polling items or msg until the server's reply has been applied.
 */
package com.valtavex.ui.mail

import com.valtavex.testing.Program
import com.valtavex.ui.navigation.AppViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The mailbox through MailViewModel; a new stand-in account has a welcome gift (100 gold + 1 HINT) and a plain mail. */
@RunWith(RobolectricTestRunner::class)
class MailJobsTest {
    private fun loaded(): MailViewModel {
        Program.signIn()
        val vm = Program.viewModel<MailViewModel>()
        Program.waitUntil { vm.items.value?.size == 2 }
        return vm
    }
    /**
     * single throws unless exactly one mail carries a reward.
     */
    private fun MailViewModel.gift() = items.value!!.single { it.hasReward }

    @Test fun aFailedFirstLoadShowsItsErrorAndRetryLoads() {
        runBlocking { Program.viewModel<AppViewModel>().users.logout() }
        val vm = Program.viewModel<MailViewModel>()          // signed out: the load fails
        Program.waitUntil { vm.err.value != null }
        // A failed first load leaves items null rather than an empty list.
        assertNull(vm.items.value)
        Program.signIn()
        vm.load()
        Program.waitUntil { vm.items.value?.size == 2 }
    }

    @Test fun openingAMailExpandsItAndMarksItRead() {
        val vm = loaded()
        val m = vm.gift()
        vm.open(m)
        // expanded is set at once, before the read reply arrives. Opening the same mail again
        // collapses it.
        assertEquals(m.id, vm.expanded.value)
        Program.waitUntil { vm.gift().read }
        vm.open(vm.gift())
        assertNull(vm.expanded.value)
    }

    @Test fun claimingOneRewardMarksItClaimed() {
        val vm = loaded()
        vm.claim(vm.gift().id)
        Program.waitUntil { vm.gift().claimed }
        assertEquals("Ödül hesabına eklendi! 🎁", vm.msg.value)
    }

    @Test fun claimAllSumsUpWhatWasClaimed() {
        val vm = loaded()
        vm.claimAll()
        Program.waitUntil { vm.msg.value != null && vm.gift().claimed }
        // The summary counts one reward: 100 gold and one HINT.
        assertEquals("1 ödül alındı: 🪙 100 · 💡 ×1", vm.msg.value)
    }

    @Test fun claimAllWithNothingLeftSaysSo() {
        val vm = loaded()
        vm.claim(vm.gift().id)
        Program.waitUntil { vm.gift().claimed }
        vm.claimAll()
        // With the only gift already claimed, claimAll reports that there is nothing to take.
        Program.waitUntil { vm.msg.value == "Alınacak ödül yok" }
    }

    @Test fun deletingOneMailRemovesIt() {
        val vm = loaded()
        val plain = vm.items.value!!.single { !it.hasReward }
        vm.delete(plain.id)
        Program.waitUntil { vm.items.value!!.none { it.id == plain.id } }
        assertEquals(1, vm.items.value!!.size)
    }

    @Test fun deleteAllKeepsUnclaimedRewards() {
        val vm = loaded()
        vm.deleteAll()
        // Only the plain mail is removed. The gift with its unclaimed reward stays, still
        // unclaimed.
        Program.waitUntil { vm.msg.value != null && vm.items.value!!.size == 1 }
        assertEquals("1 posta silindi", vm.msg.value)
        assertEquals(false, vm.gift().claimed)
    }
}
