/*
 * Assisted factory type for NudgeWorker, whose create method takes the Context and
 * WorkerParameters.
 */
package com.valtavex.core.notify;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface NudgeWorker_AssistedFactory extends WorkerAssistedFactory<NudgeWorker> {
}
