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
 * Steps: `tap TEXT` (click the node whose text or content description is TEXT, else one containing it;
 * of several, the one in the topmost window), `press TEXT` (a long press), `tap @X,Y` (a touch at the
 * PNG's pixel X,Y, on the window on top there), `type LABEL=TEXT` (type after the text of the field labelled
 * LABEL), `type =TEXT` (into the focused field), `clear LABEL` (empty that field; `clear`, the focused one),
 * `swipe up|down|left|right` (a finger drawn half the window across its middle, no fling), `back` (the
 * system back), `wait MS`. Without steps it waits for the
 * first screen. The PNG draws every window the app shows (dialogs, popups) in its place; a toast shown
 * during a step is printed on its line.
 *
 * Windows are laid out at the size they ask for (robolectric.windowManager.useRequestedSize), as a device
 * does: else Robolectric gives a dialog the display's width, the framework measures it at 320dp and at
 * that width in turn, and a dialog holding a text field never settles (Robolectric issue 8460).
 */

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerGlobal
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextInputSelection
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextRange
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
import org.robolectric.shadows.ShadowToast
import stubs.server.GameServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class Start {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    private val dir = File(System.getProperty("start.dir") ?: "target/start").apply { mkdirs() }

    private fun shot(n: Int, step: String, toast: String) {
        compose.waitForIdle()
        val name = "%02d-%s.png".format(n, step.replace(Regex("[^\\p{L}0-9]+"), "-").trim('-').take(40))
        compose.runOnUiThread {
            val screen = compose.activity.window.decorView
            val bmp = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            windows().forEach { w ->
                val lp = w.layoutParams as WindowManager.LayoutParams
                if (lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
                val at = at(w)
                canvas.save(); canvas.translate(at[0].toFloat(), at[1].toFloat()); w.draw(canvas); canvas.restore()
            }
            File(dir, name).outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("start: $step -> ${File(dir, name)}$toast")
    }

    /** The app's windows, bottom to top (the activity's first, then dialogs and popups as they opened). */
    private fun windows(): List<View> = WindowManagerGlobal.getInstance().let { g -> g.viewRootNames.map { g.getRootView(it) } }
        .filter { it.isAttachedToWindow && it.visibility == View.VISIBLE }

    private fun at(w: View) = IntArray(2).also { w.getLocationOnScreen(it) }

    /** The windows a finger reaches: the topmost touch-modal one (the activity's, a dialog's) and those above it. */
    private fun reachable() = windows().let { ws -> ws.drop(ws.indexOfLast { w ->
        (w.layoutParams as WindowManager.LayoutParams).flags and (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0
    }.coerceAtLeast(0)) }

    private fun window(n: SemanticsNode) = (n.root as ViewRootForTest).view.rootView

    private fun the(n: SemanticsNode) = compose.onNode(SemanticsMatcher("node ${n.id}") { it.id == n.id && it.root === n.root })

    /**
     * The node showing TEXT (text or content description) exactly, else containing it; of several, the one in
     * the topmost window, then one that takes a click (a keyboard's key over the board's letter), then the first.
     */
    private fun node(text: String, kind: SemanticsMatcher? = null): SemanticsNodeInteraction = reachable().let { ws ->
        listOf(false, true).firstNotNullOfOrNull { sub ->
            val m = hasText(text, substring = sub) or hasContentDescription(text, substring = sub)
            compose.onAllNodes(kind?.let { m and it } ?: m).fetchSemanticsNodes().filter { window(it) in ws }
                .sortedWith(compareByDescending<SemanticsNode> { ws.indexOf(window(it)) }.thenByDescending { SemanticsActions.OnClick in it.config })
                .firstOrNull()
        }?.let(::the) ?: error("nothing a finger reaches shows \"$text\"")
    }

    /** The text field labelled LABEL, or with no label the focused one. */
    private fun field(label: String) = if (label.isEmpty()) compose.onNode(isFocused() and hasSetTextAction()) else node(label, hasSetTextAction())

    /** A finger's touch at the screen's pixel (x, y): on the window on top there (outside a dialog, on the dialog). */
    private fun touch(x: Float, y: Float) = reachable().let { ws ->
        val w = ws.lastOrNull { w -> at(w).let { x >= it[0] && y >= it[1] && x < it[0] + w.width && y < it[1] + w.height } } ?: ws.first()
        val t = SystemClock.uptimeMillis()
        compose.runOnUiThread {
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
                val e = MotionEvent.obtain(t, t, action, x - at(w)[0], y - at(w)[1], 0).apply { source = InputDevice.SOURCE_TOUCHSCREEN }
                w.dispatchTouchEvent(e); e.recycle()
            }
        }
    }

    @Test fun run() {
        val steps = (System.getProperty("steps.file")?.let { File(it).readLines() }
            ?: System.getProperty("steps", "").split(';'))
            .map { it.trim() }.filter { it.isNotEmpty() }.ifEmpty { listOf("wait 3000") }
        steps.forEachIndexed { i, step ->
            val (verb, arg) = step.split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            val toasts = ShadowToast.shownToastCount()
            when {
                verb == "tap" && arg.startsWith("@") -> arg.drop(1).split(',').map { it.trim().toFloat() }.let { (x, y) -> touch(x, y) }
                verb == "tap" -> node(arg).apply { runCatching { performScrollTo() } }.performClick()
                verb == "press" -> node(arg).apply { runCatching { performScrollTo() } }.performTouchInput { longClick() }
                verb == "type" -> arg.split('=', limit = 2).let { (label, text) ->
                    field(label).apply { performTextInputSelection(TextRange(fetchSemanticsNode().config[SemanticsProperties.EditableText].length)) }.performTextInput(text)
                }
                verb == "clear" -> field(arg).performTextClearance()
                verb == "swipe" -> reachable().last().let { w ->
                    val half = mapOf("up" to Offset(0f, -0.5f), "down" to Offset(0f, 0.5f), "left" to Offset(-0.5f, 0f), "right" to Offset(0.5f, 0f))[arg] ?: error("swipe up|down|left|right")
                    the(compose.onAllNodes(isRoot()).fetchSemanticsNodes().first { window(it) === w }).performTouchInput {
                        val by = Offset(half.x * width, half.y * height)
                        down(center - by / 2f); repeat(10) { moveBy(by / 10f) }; advanceEventTime(200); up() // held still at the end: no fling
                    }
                }
                verb == "back" -> windows().last { w -> (w.layoutParams as WindowManager.LayoutParams).flags and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE == 0 }.let { w ->
                    compose.runOnUiThread { // to the focused window: the activity's, or a dialog's
                        if (w === compose.activity.window.decorView) compose.activity.onBackPressedDispatcher.onBackPressed()
                        else listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { w.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
                    }
                }
                // Real time passes too, so the stand-in's answers arrive.
                verb == "wait" -> repeat(((arg.toLongOrNull() ?: 1000) / 100).toInt()) {
                    Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); compose.mainClock.advanceTimeBy(100)
                }
                else -> error("unknown step: $step")
            }
            shot(i + 1, step, if (ShadowToast.shownToastCount() > toasts) "  (toast: ${ShadowToast.getTextOfLatestToast()})" else "")
        }
    }

    companion object {
        @BeforeClass @JvmStatic fun server() {
            System.setProperty("robolectric.windowManager.useRequestedSize", "true")
            System.setProperty("kelime.server.url", GameServer().start())
        }
    }
}
