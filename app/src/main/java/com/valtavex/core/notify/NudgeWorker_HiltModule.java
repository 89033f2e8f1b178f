/*
 * Registers the NudgeWorker assisted factory in a string-keyed map of worker factories, keyed by
 * NudgeWorker's fully qualified class name.
 */
package com.valtavex.core.notify;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface NudgeWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.valtavex.core.notify.NudgeWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(NudgeWorker_AssistedFactory factory);
}
