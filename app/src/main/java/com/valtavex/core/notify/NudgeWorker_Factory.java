/*
 * Builds NudgeWorker objects by combining two values supplied per call, the Context and
 * WorkerParameters, with an Api and a SessionStore drawn from stored providers. It does not
 * implement Factory because get needs those call-time arguments; NudgeWorker_AssistedFactory_Impl
 * is the caller that supplies them.
 */
package com.valtavex.core.notify;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.valtavex.core.data.SessionStore;
import com.valtavex.core.network.Api;

import javax.inject.Provider;

public final class NudgeWorker_Factory {
  private final Provider<Api> apiProvider;

  private final Provider<SessionStore> sessionProvider;

  public NudgeWorker_Factory(Provider<Api> apiProvider, Provider<SessionStore> sessionProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
  }

  public NudgeWorker get(Context ctx, WorkerParameters params) {
    return newInstance(ctx, params, apiProvider.get(), sessionProvider.get());
  }

  public static NudgeWorker_Factory create(Provider<Api> apiProvider,
      Provider<SessionStore> sessionProvider) {
    return new NudgeWorker_Factory(apiProvider, sessionProvider);
  }

  public static NudgeWorker newInstance(Context ctx, WorkerParameters params, Api api,
      SessionStore session) {
    return new NudgeWorker(ctx, params, api, session);
  }
}
