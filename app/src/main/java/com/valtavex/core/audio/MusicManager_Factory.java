/*
 * Supplies MusicManager instances to the injection graph: get() asks the Context and SessionStore
 * providers for their values, in that order, and hands them to newInstance, which calls the
 * MusicManager constructor.
 */
package com.valtavex.core.audio;

import android.content.Context;

import com.valtavex.core.data.SessionStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MusicManager_Factory implements Factory<MusicManager> {
  private final Provider<Context> ctxProvider;

  private final Provider<SessionStore> sessionProvider;

  public MusicManager_Factory(Provider<Context> ctxProvider,
      Provider<SessionStore> sessionProvider) {
    this.ctxProvider = ctxProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public MusicManager get() {
    return newInstance(ctxProvider.get(), sessionProvider.get());
  }

  public static MusicManager_Factory create(Provider<Context> ctxProvider,
      Provider<SessionStore> sessionProvider) {
    return new MusicManager_Factory(ctxProvider, sessionProvider);
  }

  /**
   * Public and static, so code that already holds both dependencies can build a MusicManager
   * without a factory.
   */
  public static MusicManager newInstance(Context ctx, SessionStore session) {
    return new MusicManager(ctx, session);
  }
}
