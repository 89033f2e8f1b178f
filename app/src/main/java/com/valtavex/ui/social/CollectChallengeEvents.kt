/*
 * Suspends forever, collecting socket events so challenge-named events reload the model's
 * challenges.
 */
package com.valtavex.ui.social

import com.valtavex.core.realtime.SocketManager

internal suspend fun collectChallengeEvents(socket: SocketManager, model: SocialViewModel): Nothing =
    socket.events.collect(ChallengeEventCollector(model))
