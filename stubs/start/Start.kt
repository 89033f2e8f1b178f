package stubs.start

/*
 * The START COMMAND's runner, a plain stand-in for a device: not a test (surefire's default names skip
 * it). Robolectric starts KelimeApp and MainActivity as Android would, against the stand-in game server
 * (stubs/server) on 127.0.0.1, then plays a list of steps in place of the device's touch and writes a
 * PNG of the screen after each step (app/target/start/NN-....png).
 *
 *   mvn -q test -Dtest=Start -Dsteps='wait 2000; tap E-posta ile devam et; tap Kayıt Ol; ...'
 *   mvn -q test -Dtest=Start -Dsteps.file=steps.txt        (one step a line)
 *
 * Steps: `tap TEXT` (click the node showing TEXT), `type LABEL=TEXT` (type into the field labelled
 * LABEL), `back` (the system back), `wait MS`. Without steps it waits for the first screen.
 */

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.valtavex.MainActivity
import java.io.File
import java.time.Duration
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.GameServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class Start {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    private val dir = File(System.getProperty("start.dir") ?: "target/start").apply { mkdirs() }

    private fun shot(n: Int, step: String) {
        compose.waitForIdle()
        val name = "%02d-%s.png".format(n, step.replace(Regex("[^\\p{L}0-9]+"), "-").trim('-').take(40))
        compose.runOnUiThread {
            val root = compose.activity.window.decorView
            val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            File(dir, name).outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("start: $step -> ${File(dir, name)}")
    }

    private fun node(text: String) = compose.onAllNodesWithText(text, substring = true).onFirst()

    @Test fun run() {
        val steps = (System.getProperty("steps.file")?.let { File(it).readLines() }
            ?: System.getProperty("steps", "").split(';'))
            .map { it.trim() }.filter { it.isNotEmpty() }.ifEmpty { listOf("wait 3000") }
        steps.forEachIndexed { i, step ->
            val (verb, arg) = step.split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            when (verb) {
                "tap" -> node(arg).apply { runCatching { performScrollTo() } }.performClick()
                "type" -> arg.split('=', limit = 2).let { (label, text) -> node(label).performTextInput(text) }
                "back" -> compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
                // Real time passes too, so the stand-in's answers arrive.
                "wait" -> repeat(((arg.toLongOrNull() ?: 1000) / 100).toInt()) {
                    Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); compose.mainClock.advanceTimeBy(100)
                }
                else -> error("unknown step: $step")
            }
            shot(i + 1, step)
        }
    }

    companion object {
        @BeforeClass @JvmStatic fun server() {
            System.setProperty("kelime.server.url", GameServer().start())
        }
    }
}
