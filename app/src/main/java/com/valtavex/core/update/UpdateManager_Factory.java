/*
 * Supplies UpdateManager instances to the dependency graph from three stored providers. create()
 * only wraps the providers. get() resolves a Context, an Api and an OkHttpClient and forwards
 * them, in that order, to newInstance, which calls the constructor directly.
 */
package com.valtavex.core.update;

import android.content.Context;

import com.valtavex.core.network.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class UpdateManager_Factory implements Factory<UpdateManager> {
  private final Provider<Context> ctxProvider;

  private final Provider<Api> apiProvider;

  private final Provider<OkHttpClient> clientProvider;

  public UpdateManager_Factory(Provider<Context> ctxProvider, Provider<Api> apiProvider,
      Provider<OkHttpClient> clientProvider) {
    this.ctxProvider = ctxProvider;
    this.apiProvider = apiProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public UpdateManager get() {
    // Every call asks each provider again, so whether two UpdateManagers share a client or Api
    // depends on how those providers are scoped, not on this class.
    return newInstance(ctxProvider.get(), apiProvider.get(), clientProvider.get());
  }

  public static UpdateManager_Factory create(Provider<Context> ctxProvider,
      Provider<Api> apiProvider, Provider<OkHttpClient> clientProvider) {
    return new UpdateManager_Factory(ctxProvider, apiProvider, clientProvider);
  }

  public static UpdateManager newInstance(Context ctx, Api api, OkHttpClient client) {
    return new UpdateManager(ctx, api, client);
  }
}
