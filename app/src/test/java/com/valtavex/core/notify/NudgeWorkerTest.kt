/*
 * Runs NudgeWorker once outside WorkManager and checks that a pending nudge for the signed-in user
 * is turned into exactly one system notification. The worker is built by the app's own worker
 * factory from hand-made WorkerParameters, and doWork is called directly in runBlocking.
 * Robolectric's shadows grant the notification permission and then list what NotificationManager
 * was given.
 */
package com.valtavex.core.notify

import android.Manifest
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.valtavex.KelimeApp
import com.valtavex.testing.Program
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NudgeWorkerTest {
    @Test fun pendingNudgeBecomesANotification() {
        Program.signIn()
        val app = ApplicationProvider.getApplicationContext<KelimeApp>()
        // Without POST_NOTIFICATIONS granted, posting notifications is blocked on newer Android
        // versions, so the worker would show nothing.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val exec = Executors.newSingleThreadExecutor()
        // One single-thread executor serves as both background and task executor. Both updaters
        // throw, so any progress or foreground call by the worker would fail the test.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            exec, Dispatchers.Default, WorkManagerTaskExecutor(exec), app.workerFactory, ProgressUpdater { _, _, _ -> error("unused") }, ForegroundUpdater { _, _, _ -> error("unused") },
        )
        // Built by the app's own worker factory, as WorkManager would.
        val worker = app.workerFactory.createWorker(app, NudgeWorker::class.java.name, params) as NudgeWorker
        // doWork must report success for a pending nudge.
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        // Comparing whole lists also proves that exactly one notification was posted.
        assertEquals(listOf("Hediyen var 🎁"), shown.map { shadowOf(it).contentTitle.toString() })
    }
}
