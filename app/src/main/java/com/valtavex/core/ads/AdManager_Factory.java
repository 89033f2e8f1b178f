/*
 * Builds AdManager objects for injection: each get() call reads the Context and UserRepository
 * providers and passes both values to newInstance, which calls the AdManager constructor.
 */
package com.valtavex.core.ads;

import android.content.Context;

import com.valtavex.core.data.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdManager_Factory implements Factory<AdManager> {
  private final Provider<Context> ctxProvider;

  private final Provider<UserRepository> usersProvider;

  public AdManager_Factory(Provider<Context> ctxProvider,
      Provider<UserRepository> usersProvider) {
    this.ctxProvider = ctxProvider;
    this.usersProvider = usersProvider;
  }

  @Override
  public AdManager get() {
    // Providers are queried only here, at request time, so whatever scoping they apply decides
    // whether instances are shared.
    return newInstance(ctxProvider.get(), usersProvider.get());
  }

  public static AdManager_Factory create(Provider<Context> ctxProvider,
      Provider<UserRepository> usersProvider) {
    return new AdManager_Factory(ctxProvider, usersProvider);
  }

  public static AdManager newInstance(Context ctx, UserRepository users) {
    return new AdManager(ctx, users);
  }
}
