package com.valtavex.testing

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.valtavex.KelimeApp_HiltComponents
import com.valtavex.MainActivity
import com.valtavex.core.model.EmailRegisterBody
import com.valtavex.core.model.User
import com.valtavex.ui.navigation.AppViewModel
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.GameServer

/**
 * The program as the tests see it: the stand-in game server (started once, the app's server address
 * setting pointed at it) and ViewModels built by the app's own Hilt component, as hiltViewModel() builds
 * them for a screen, with the route's arguments in their SavedStateHandle.
 */
object Program {
    val server: GameServer by lazy { GameServer().also { System.setProperty("kelime.server.url", it.start()) } }
    private val seq = AtomicInteger()

    inline fun <reified T : ViewModel> viewModel(vararg args: Pair<String, Any?>): T = viewModel(T::class.java, *args)

    fun <T : ViewModel> viewModel(cls: Class<T>, vararg args: Pair<String, Any?>): T {
        server
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        val component = EntryPoints.get(activity, KelimeApp_HiltComponents.ActivityC::class.java)
            .getViewModelComponentBuilder()
            .savedStateHandle(SavedStateHandle(args.toMap()))
            .viewModelLifecycle(RetainedLifecycleImpl())
            .build()
        val vm = EntryPoints.get(component, HiltViewModelFactory.ViewModelFactoriesEntryPoint::class.java)
            .getHiltViewModelMap()[cls]!!.get()
        return cls.cast(vm)!!
    }

    /** Runs the main looper and lets real time pass until [cond] holds (the stand-in answers on its own threads). */
    fun waitUntil(timeoutMs: Long = 8000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // The main looper's clock moves with real time, so delay() in a ViewModel ends too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }

    /** A new e-mail account on the stand-in, signed in in the app (token stored, user published). */
    fun signIn(): User {
        val app = viewModel<AppViewModel>()
        return runBlocking {
            val r = app.api.registerEmail(EmailRegisterBody("test${seq.incrementAndGet()}-${System.nanoTime()}@test.invalid", "secret12"))
            app.session.setToken(r.token)
            app.users.set(r.user)
            r.user
        }
    }
}
