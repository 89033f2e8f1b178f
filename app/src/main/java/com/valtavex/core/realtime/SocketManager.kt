/*
 * Keeps one socket.io connection, authenticated with the session's cached token, and republishes a
 * fixed list of server events as RtEvent values on a shared flow, plus a "connected" marker on
 * each connect. The emit helpers do nothing until connect has created a socket. Disconnect removes
 * all listeners and drops the socket, so the next connect builds a fresh one.
 */
package com.valtavex.core.realtime

import com.valtavex.core.data.SessionStore
import com.valtavex.core.network.ServerAddress
import io.socket.client.IO
import io.socket.client.Socket
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.json.JSONObject

@Singleton
class SocketManager @Inject constructor(private val session: SessionStore) {

    private var socket: Socket? = null
    /**
     * The 64-slot buffer lets tryEmit return without suspending inside socket callbacks. With no
     * collectors, events are simply dropped. When a slow collector lets the buffer fill, tryEmit
     * fails and that event is lost.
     */
    private val _events = MutableSharedFlow<RtEvent>(extraBufferCapacity = 64)
    val events: SharedFlow<RtEvent> = _events.asSharedFlow()

    private val EVENTS = listOf(
        "duel:started", "duel:update", "duel:invite", "duel:declined", "duel:cancelled",
        "message:new", "message:read", "friend:request", "friend:accepted", "push:new",
        "duel:rematch", "support:reply",
        "challenge:new", "challenge:update",
        "clan:message", "clan:update",
        "room:update", "room:started", "room:finished",
        "quests:update",
    )

    @Synchronized
    fun connect() {
        val token = session.cachedToken ?: return
        // An already-connected socket is kept as is. A socket that is not connected is torn down
        // before its replacement is built.
        if (socket?.connected() == true) return
        socket?.disconnect()
        val opts = IO.Options().apply {
            auth = mapOf("token" to token)
            reconnection = true
            reconnectionDelay = 1500
            transports = arrayOf("websocket")
        }
        val s = IO.socket(ServerAddress.url, opts)
        EVENTS.forEach { name ->
            s.on(name) { args -> _events.tryEmit(RtEvent(name, args.firstOrNull() as? JSONObject)) }
        }
        s.on("connect") { _events.tryEmit(RtEvent("connected", null)) }
        s.connect()
        socket = s
    }

    fun joinDuel(id: Long) { socket?.emit("duel:join", id) }
    fun presence() { socket?.emit("ping:presence") }
    fun emit(event: String) { socket?.emit(event) }
    fun emitWith(event: String, arg: Any) { socket?.emit(event, arg) }

    @Synchronized
    fun disconnect() { socket?.disconnect(); socket?.off(); socket = null }
}
