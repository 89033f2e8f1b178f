/*
 * Sends the Firebase Messaging token to the server through Api.registerDevice, but only while
 * SessionStore holds a non-empty token; sync fetches the token and passes it to register, and both
 * launch on one shared IO scope.
 */
package com.valtavex.core.notify

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import com.valtavex.BuildConfig
import com.valtavex.core.data.SessionStore
import com.valtavex.core.model.DeviceBody
import com.valtavex.core.network.Api
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

object PushRegistrar {
    /**
     * SupervisorJob keeps one failed coroutine from cancelling later launches on this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Tokeni al ve (oturum varsa) sunucuya kaydet. */
    fun sync(ctx: Context, api: Api, session: SessionStore) {
        scope.launch {
            // A failed token fetch becomes null and ends the coroutine quietly.
            val token = runCatching { FirebaseMessaging.getInstance().token.await() }.getOrNull() ?: return@launch
            register(ctx, api, session, token)
        }
    }

    /** Yeni token gelince ([PushService.onNewToken]) ve [sync] içinden kullanılır. */
    fun register(ctx: Context, api: Api, session: SessionStore, token: String) {
        scope.launch {
            if (session.token.first().isNullOrEmpty()) return@launch
            // Request failures are swallowed by runCatching and are not retried here.
            runCatching { api.registerDevice(DeviceBody(token, "android", BuildConfig.VERSION_NAME)) }
        }
    }
}
