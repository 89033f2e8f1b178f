/*
 * Implements the NudgeWorker assisted factory by forwarding create(Context, WorkerParameters) to a
 * NudgeWorker_Factory, which adds the Api and SessionStore from its providers. The static create
 * and createFactoryProvider methods each wrap a new instance in an InstanceFactory so it can be
 * injected as a provider.
 */
package com.valtavex.core.notify;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class NudgeWorker_AssistedFactory_Impl implements NudgeWorker_AssistedFactory {
  private final NudgeWorker_Factory delegateFactory;

  NudgeWorker_AssistedFactory_Impl(NudgeWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public NudgeWorker create(Context ctx, WorkerParameters params) {
    return delegateFactory.get(ctx, params);
  }

  public static Provider<NudgeWorker_AssistedFactory> create(
      NudgeWorker_Factory delegateFactory) {
    return InstanceFactory.create(new NudgeWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<NudgeWorker_AssistedFactory> createFactoryProvider(
      NudgeWorker_Factory delegateFactory) {
    return InstanceFactory.create(new NudgeWorker_AssistedFactory_Impl(delegateFactory));
  }
}
