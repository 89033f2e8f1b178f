/*
 * Supplies SoundManager instances: each get() call reads the Context and then the SessionStore
 * provider and forwards both to newInstance, which invokes the SoundManager constructor with them.
 */
package com.valtavex.core.audio;

import android.content.Context;

import com.valtavex.core.data.SessionStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SoundManager_Factory implements Factory<SoundManager> {
  private final Provider<Context> ctxProvider;

  private final Provider<SessionStore> sessionProvider;

  public SoundManager_Factory(Provider<Context> ctxProvider,
      Provider<SessionStore> sessionProvider) {
    this.ctxProvider = ctxProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public SoundManager get() {
    // Nothing is cached in the factory itself, so every call reaches the providers again and two
    // calls yield two distinct SoundManager objects.
    return newInstance(ctxProvider.get(), sessionProvider.get());
  }

  public static SoundManager_Factory create(Provider<Context> ctxProvider,
      Provider<SessionStore> sessionProvider) {
    return new SoundManager_Factory(ctxProvider, sessionProvider);
  }

  public static SoundManager newInstance(Context ctx, SessionStore session) {
    return new SoundManager(ctx, session);
  }
}
