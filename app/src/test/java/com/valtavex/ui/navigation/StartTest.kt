/*
 * Drives the whole app through Robolectric. Each test stores or clears a session, launches
 * MainActivity with an optional deeplink extra, then taps and types by visible text until an
 * expected text appears. The helpers match text as substrings, act on the first match and wait up
 * to 15 s. The scenario is kept so close can shut it and drain the main looper before the next
 * test.
 */
package com.valtavex.ui.navigation

import android.content.Intent
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.valtavex.MainActivity
import com.valtavex.core.model.LoginBody
import com.valtavex.testing.Program
import kotlinx.coroutines.runBlocking
import android.os.Looper
import java.time.Duration
import org.junit.After
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start: MainActivity and AppNavHost as the program runs them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * An empty compose rule sets no content itself and finds the nodes of whatever activity
     * ActivityScenario launches.
     */
    @get:org.junit.Rule val compose = createEmptyComposeRule()

    /**
     * Counts matches without asserting, so it returns false instead of throwing while a screen is
     * still loading; substring matching lets a label match longer texts.
     */
    private fun has(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    /**
     * Fails the test after 15 000 ms without the text.
     */
    private fun waitFor(text: String) = compose.waitUntil(15_000) { has(text) }
    private fun node(text: String): SemanticsNodeInteraction = compose.onAllNodesWithText(text, substring = true).onFirst()
    /**
     * Scrolling is wrapped in runCatching because performScrollTo throws for a node with no
     * scrollable parent. The click then goes to the first node whose text contains the label, so a
     * label that also occurs inside an earlier text hits that node instead.
     */
    private fun tap(text: String) { waitFor(text); node(text).apply { runCatching { performScrollTo() } }.performClick() }
    /**
     * Finds the field by its label text and types into the first match, so the field must already
     * be shown.
     */
    private fun type(label: String, text: String) { waitFor(label); node(label).performTextInput(text) }

    /**
     * Set by start and read by close; it stays null in a test that never launches the activity.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    /** Closes the app and lets its last main-thread work (e.g. a settings write) finish before the next test. */
    @After fun close() {
        // The activity is closed first, then 50 rounds of 40 ms looper time plus a 20 ms real
        // sleep give 2 s of main-looper clock and about 1 s of wall time for posted work to run.
        scenario?.close()
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40)); Thread.sleep(20) }
    }

    /** Starts the app with the stored session set up first ([signedInAs] null = signed out). */
    private fun start(signedInAs: String? = null, deeplink: String? = null): ActivityScenario<MainActivity> {
        // Used only to reach the api and session the app reads, so the token is in place before
        // MainActivity decides where to start.
        val app = Program.viewModel<AppViewModel>()
        runBlocking {
            // A null signedInAs gives a null token, and setToken(null) leaves the app signed out;
            // otherwise a real login on the server supplies the token.
            val token = signedInAs?.let { app.api.login(LoginBody(it, "sifre123")).token }
            app.session.setToken(token)
        }
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        // The extra is added only when a deeplink is given; tests without one go through the
        // normal start.
        deeplink?.let { intent.putExtra("deeplink", it) }
        // Kept in scenario so close shuts this activity even when the test fails.
        return ActivityScenario.launch<MainActivity>(intent).also { scenario = it }
    }

    @Test fun newAccountByEmailGoesThroughNicknameAndTutorialToHome() {
        start()
        tap("E-posta ile devam et")
        tap("Kayıt Ol")
        // nanoTime makes each run's address unique, so registering never collides with an account
        // made by an earlier test.
        type("E-posta", "yeni${System.nanoTime()}@test.invalid")
        type("Şifre", "gizli123")
        type("Şifre tekrar", "gizli123")
        tap("HESAP OLUŞTUR")
        waitFor("Sana nasıl seslenelim?")
        // nanoTime % 100000 keeps the name to the prefix plus at most five digits; for example,
        // 123456789 gives Yeni56789.
        type("Kullanıcı adı", "Yeni${System.nanoTime() % 100000}")
        // The continue button is tapped only once "Uygun" is shown for the typed name.
        waitFor("Uygun")
        tap("DEVAM ET")
        waitFor("EĞİTİM")
        tap("SKIP")
        // Reaching "Günün Kelimesi" right after skipping the tutorial is what marks home in these
        // tests.
        waitFor("Günün Kelimesi")
    }

    @Test fun emailLoginOpensHome() {
        start()
        tap("E-posta ile devam et")
        type("E-posta veya kullanıcı adı", "oyuncu@kelime.test")
        type("Şifre", "sifre123")
        tap("GİRİŞ YAP")
        // Auth always hands on to the nickname screen, here with the account's name filled in.
        waitFor("Sana nasıl seslenelim?")
        // The name is prefilled, so only the check result is awaited. Unlike registration, no
        // tutorial screen comes before home.
        waitFor("Uygun")
        tap("DEVAM ET")
        waitFor("Günün Kelimesi")
    }

    @Test fun guestPlayAsksForANickname() {
        start()
        tap("Misafir olarak oyna")
        waitFor("Sana nasıl seslenelim?")
    }

    @Test fun googleWithoutAProviderEndsInItsOwnMessage() {
        start()
        tap("Google ile devam et")
        // The device stand-in has no Google account: the view model's own message is shown.
        waitFor("Google hesabı bulunamadı")
    }

    @Test fun deeplinkFromANotificationOpensItsScreen() {
        // The session is stored before launch, so the deeplink is handled for a signed-in player
        // straight away.
        start(signedInAs = "oyuncu@kelime.test", deeplink = "shop")
        waitFor("Mağaza")
    }

    @Test fun everyHomeTileOpensItsRoute() {
        // The scenario is kept here to press back through the activity's dispatcher.
        val scenario = start(signedInAs = "oyuncu@kelime.test")
        waitFor("Günün Kelimesi")
        // Every label that must open a screen from home, including the profile link.
        val tiles = listOf(
            "Günün Kelimesi", "Bölümler", "Kategori", "Zamana Karşı", "Maraton", "Zor Mod", "Bahisli düello", "Arkadaşla Düello",
            "Üçlü", "Odalar", "Turnuva", "Sezon", "Görevler", "Etkinlik", "Kartlar", "Kumbara", "Mini Oyun", "Davet Et",
            "Arkadaşlar", "Posta", "Klan", "Sıralama", "Öğrendiğin kelimeler", "Başarımlar", "Kozmetik", "Temalar", "Sözlük",
            "Ayarlar", "Destek", "Profili gör ›",
        )
        for (t in tiles) {
            waitFor(t)
            // Exact text is used here, unlike in tap, so a tile is not confused with a longer text
            // that contains its label. Scrolling is tried because lower tiles start off screen.
            compose.onAllNodesWithText(t).onFirst().apply { runCatching { performScrollTo() } }.performClick()
            // Home's section title is gone once the route's screen is shown.
            compose.waitUntil("\"$t\" opens its screen", 15_000) { !has("Düello ve Çok Oyunculu") }
            // Back must return to home, which is checked on the next line before the next tile is
            // tried, so each tile is tapped from home.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            waitFor("Düello ve Çok Oyunculu")
        }
    }

    @Test fun theTutorialKeepsTheTypedWordWhenTheScreenIsRecreated() {
        val scenario = start(signedInAs = "oyuncu@kelime.test")
        tap("Ayarlar"); tap("Nasıl oynanır"); tap("İLERLE")
        // Each letter is tapped on the first node whose text is exactly that letter, after waitFor
        // confirms a key is shown.
        for (key in listOf("K", "A", "L", "E")) { waitFor(key); compose.onAllNodesWithText(key).onFirst().performClick() }
        // recreate rebuilds the activity and its composition, so the typed word shows afterwards
        // only if the tutorial's state survives recreation.
        scenario.recreate()
        waitFor("KALE yazdın")
        // The guess is made after recreation, so the restored word is the one that gets checked.
        compose.onAllNodesWithText("TAHMİN ET").onFirst().performClick()
        waitFor("L yeşil")
    }

    @Test fun aNotificationTappedWhileTheAppIsOpenOpensItsScreen() {
        val scenario = start(signedInAs = "oyuncu@kelime.test")
        waitFor("Günün Kelimesi")
        // Each pair is a deeplink value and a title text that its screen shows.
        val links = listOf("language" to "Oyun dili", "vip" to "VIP", "seasonhistory" to "Geçmiş Sezonlar",
            "challenges" to "Meydan Okumalar", "friends" to "Arkadaşlar", "dictionary" to "Sözlük")
        for ((link, title) in links) {
            // callActivityOnNewIntent hands the intent to the running activity's onNewIntent
            // instead of starting a new activity.
            scenario.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, Intent(it, MainActivity::class.java).putExtra("deeplink", link)) }
            // Both conditions are needed because some titles, such as "Arkadaşlar" and "Sözlük",
            // are also home tile labels and are already shown on home.
            compose.waitUntil("\"$link\" opens $title", 15_000) { has(title) && !has("Düello ve Çok Oyunculu") }
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            waitFor("Düello ve Çok Oyunculu")
        }
    }
}
