/*
 * Application entry point that gives WorkManager Hilt's worker factory, and at startup creates the
 * notification channel and schedules the nudge worker.
 */
package com.valtavex

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.valtavex.core.notify.Notifier
import com.valtavex.core.notify.NudgeWorker
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp(Application::class)
class KelimeApp : Hilt_KelimeApp(), Configuration.Provider {
    @Inject lateinit var workerFactory: HiltWorkerFactory
    /**
     * Built on each access; workerFactory must already be injected, which Hilt does in
     * super.onCreate.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()
    override fun onCreate() {
        super.onCreate()
        Notifier.ensureChannel(this)
        NudgeWorker.schedule(this)
    }
}
