/*
 * Creates SessionStore objects from a Context provider: get() fetches the Context and newInstance
 * passes it to the SessionStore constructor, so every call produces a new store.
 */
package com.valtavex.core.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionStore_Factory implements Factory<SessionStore> {
  private final Provider<Context> ctxProvider;

  public SessionStore_Factory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public SessionStore get() {
    return newInstance(ctxProvider.get());
  }

  public static SessionStore_Factory create(Provider<Context> ctxProvider) {
    return new SessionStore_Factory(ctxProvider);
  }

  public static SessionStore newInstance(Context ctx) {
    return new SessionStore(ctx);
  }
}
