/*
 * Checks the referral screen's two buttons: copy puts the user's code on the clipboard, and share
 * starts a chooser wrapping a text intent. createAndroidComposeRule hosts the screen in a real
 * ComponentActivity. Its clipboard service and Robolectric shadow record both effects for the
 * asserts.
 */
package com.valtavex.ui.growth

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.valtavex.testing.Program
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReferralScreenTest {
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()

    @Test fun copiesAndSharesMyCode() {
        val me = Program.signIn()
        val vm = Program.viewModel<GrowthViewModel>()
        compose.setContent { ReferralScreen(onBack = {}, vm = vm) }
        // The buttons only have a code to use once the referral load has filled ui.
        compose.waitUntil(8000) { vm.ui.value.referral != null }
        compose.onNodeWithText("KOPYALA").performClick()
        val clip = compose.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied code is KLM followed by the user's id.
        assertEquals("KLM${me.id}", clip.primaryClip!!.getItemAt(0).text.toString())
        compose.onNodeWithText("PAYLAŞ  📤").performClick()
        val chooser = shadowOf(compose.activity).nextStartedActivity
        // The chooser carries the share intent as EXTRA_INTENT. That intent's EXTRA_TEXT must
        // equal the shareText the server sent.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(vm.ui.value.referral!!.shareText, share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
