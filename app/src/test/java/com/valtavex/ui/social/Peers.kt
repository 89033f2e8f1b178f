package com.valtavex.ui.social

import com.valtavex.core.model.EmailRegisterBody
import com.valtavex.core.model.User
import com.valtavex.core.network.Api
import com.valtavex.testing.Program
import com.valtavex.ui.navigation.AppViewModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/** Another player on the stand-in and the app's live socket, for the social jobs that need a second side. */
object Peers {
    /** Registers another account; the app stays signed in as before. */
    fun other(): Pair<String, User> {
        val r = runBlocking { Program.viewModel<AppViewModel>().api.registerEmail(EmailRegisterBody("peer-${System.nanoTime()}@test.invalid", "secret12")) }
        return r.token to r.user
    }

    /** Runs [block] with the app's requests signed as the holder of [token], then signs back. */
    fun <T> asUser(token: String, block: suspend (Api) -> T): T {
        val app = Program.viewModel<AppViewModel>()
        val mine = app.session.cachedToken
        return runBlocking {
            app.session.setToken(token)
            try { block(app.api) } finally { app.session.setToken(mine) }
        }
    }

    /** Connects the app's socket as the signed-in user and waits until the stand-in has taken it. */
    fun live() {
        val socket = Program.viewModel<AppViewModel>().socket
        val up = AtomicBoolean()
        val job = CoroutineScope(Dispatchers.Unconfined).launch { socket.events.collect { if (it.name == "connected") up.set(true) } }
        socket.connect()
        Program.waitUntil { up.get() }
        job.cancel()
    }
}
