package com.valtavex.core.notify

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.Operation
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.valtavex.core.data.SessionStore
import com.valtavex.core.network.Api
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlin.ranges.coerceAtLeast

/**
 * Background worker that periodically fetches nudges and admin notifications
 * and posts them as system notifications.
 */
@HiltWorker
class NudgeWorker @AssistedInject constructor(
    @Assisted ctx: Context,
    @Assisted params: WorkerParameters,
    private val api: Api,
    private val session: SessionStore,
) : CoroutineWorker(ctx, params) {

    override suspend fun doWork(): Result {
        val token = session.token.first()
        if (token.isNullOrEmpty()) return Result.success() // not logged in — nothing to do
        if (!session.notifOn.first()) return Result.success() // user turned nudges off

        // Any failure, network or parsing, becomes a retry with exponential backoff starting at 30
        // minutes.
        val r = runCatching { api.nudges(bg = 1) }.getOrNull() ?: return Result.retry()
        r.items.forEachIndexed { i, n ->
            // Admin notifications get their own notification id range (2000+),
            // which also routes them to the high-importance news channel.
            val nid = if (n.type == "admin") 2000 + (n.id?.toInt() ?: i) else 1000 + i
            Notifier.show(applicationContext, n.title, n.body, n.deeplink, nid)
        }
        return Result.success()
    }

    companion object {
        const val NAME = "kelime-nudges"

        /** Schedule (or update) the periodic check. The interval is at least 15 minutes. */
        fun schedule(ctx: Context, minutes: Long = 60) {
            // Requests below 15 minutes are raised to 15; for example, minutes = 5 runs every 15.
            val req = PeriodicWorkRequestBuilder<NudgeWorker>(
                minutes.coerceAtLeast(15), TimeUnit.MINUTES,
            )
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.MINUTES)
                .setInitialDelay(5, TimeUnit.MINUTES)
                .build()
            // The unique name keeps repeated calls from stacking workers. UPDATE applies the new
            // spec to any existing request.
            WorkManager.getInstance(ctx).enqueueUniquePeriodicWork(NAME, ExistingPeriodicWorkPolicy.UPDATE, req)
        }

        fun cancel(ctx: Context): Operation = WorkManager.getInstance(ctx).cancelUniqueWork(NAME)
    }
}
