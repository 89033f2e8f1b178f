/*
 * Turns realtime socket events into challenge reloads on the social view model.
 */
package com.valtavex.ui.social

import com.valtavex.core.realtime.RtEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ChallengeEventCollector(private val model: SocialViewModel) : FlowCollector<RtEvent> {
    override suspend fun emit(value: RtEvent) {
        // Events with any other name are ignored.
        if (value.name.startsWith("challenge")) model.loadChallenges()
    }
}
