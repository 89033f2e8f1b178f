/*
 * Routes realtime "room:" events: a change to the watched room reloads it and plays a sound on
 * start or finish, while any other room triggers a silent room-list refresh.
 */
package com.valtavex.ui.party

import com.valtavex.core.audio.Sfx
import com.valtavex.core.realtime.RtEvent

import kotlinx.coroutines.flow.FlowCollector

internal class RoomEventCollector(private val vm: PartyViewModel) : FlowCollector<RtEvent> {
    override suspend fun emit(event: RtEvent) {
        if (!event.name.startsWith("room:")) return
        val data = event.data ?: return
        // optLong gives 0 when room_id is missing, so such events refresh the list unless watching
        // is 0.
        val rid = data.optLong("room_id")
        if (vm.watching != null && rid == vm.watching) {
            // İzlediğimiz oda değişti → odayı tazele
            vm.loadRoom(rid)
            // Maç başladı/bitti geçişlerinde ses çalınır.
            when (event.name) {
                "room:started" -> vm.sound.play(Sfx.DUEL)
                "room:finished" -> vm.sound.play(Sfx.WIN)
            }
        } else {
            vm.loadRooms(silent = true)  // başka oda → listeyi sessizce tazele
        }
    }
}
