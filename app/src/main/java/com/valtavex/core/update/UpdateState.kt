package com.valtavex.core.update

import com.valtavex.core.model.AppVersion
import java.io.File

/** Update state of the app. */
sealed class UpdateState {
    /** No update in progress. */
    data object Idle : UpdateState()
    /** Update metadata known; APK not yet downloaded. */
    data class Available(val version: AppVersion, val mandatory: Boolean) : UpdateState()
    /** APK being downloaded. */
    data class Downloading(val version: AppVersion, val mandatory: Boolean, val progress: Float) : UpdateState()
    /** APK ready to hand to the system installer. */
    data class ReadyToInstall(val version: AppVersion, val mandatory: Boolean, val file: File) : UpdateState()
    /** Something failed; [message] describes the error. */
    data class Failed(val version: AppVersion, val mandatory: Boolean, val message: String) : UpdateState()
}
